// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (not served): a list adapter with a "more" footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the items in mObjects; callers notify the changes of addAll and clear. Adapter positions
 * are data positions; once setMore is called and there are items, a footer row follows them. Binding
 * the footer calls onMoreShow (posted), once until the data changes again. stopMore, or an addAll
 * that adds nothing, ends "more" until clear.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = -1;

    protected List<T> mObjects = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMoreLayout;
    private OnMoreListener mMoreListener;
    private boolean mMoreAsked;
    private boolean mMoreStopped;

    public RecyclerArrayAdapter(Context context) {
    }

    /**
     * Neither this nor clear notifies observers in this stub, unlike the real adapter; the caller
     * must.
     */
    public void addAll(Collection<? extends T> collection) {
        if (collection.isEmpty()) {
            stopMore();
        }
        mObjects.addAll(collection);
        mMoreAsked = false;
    }

    public void clear() {
        mObjects.clear();
        mMoreAsked = false;
        mMoreStopped = false;
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void setMore(@LayoutRes int layoutRes, OnMoreListener listener) {
        mMoreLayout = layoutRes;
        mMoreListener = listener;
    }

    /**
     * Removes the footer, so onMoreShow is not called again until clear.
     */
    public void stopMore() {
        boolean shown = hasFooter();
        mMoreStopped = true;
        if (shown) {
            notifyItemRemoved(getCount());
        }
    }

    private boolean hasFooter() {
        return mMoreLayout != 0 && !mMoreStopped && getCount() > 0;
    }

    @Override
    public int getItemCount() {
        return getCount() + (hasFooter() ? 1 : 0);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == getCount() ? TYPE_MORE : getViewType(position);
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_MORE) {
            return OnCreateViewHolder(parent, viewType);
        }
        BaseViewHolder holder = new BaseViewHolder(parent, mMoreLayout);
        holder.itemView.setOnClickListener(v -> mMoreListener.onMoreClick());
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < getCount()) {
            holder.setData(getItem(position));
        } else if (!mMoreAsked) {
            mMoreAsked = true;
            // Posted: the listener may change the adapter, which is not allowed during layout.
            mHandler.post(() -> {
                if (hasFooter()) {
                    mMoreListener.onMoreShow();
                }
            });
        }
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }
}
