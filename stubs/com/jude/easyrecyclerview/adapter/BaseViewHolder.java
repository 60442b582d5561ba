// Stand-in for EasyRecyclerView's BaseViewHolder (not served): a ViewHolder inflated from a layout.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * Binds one item; the adapter calls it for every data row.
     */
    public void setData(T data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
