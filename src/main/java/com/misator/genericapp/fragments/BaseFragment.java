/*
 * Gives subclasses a layout hook and an init hook. onCreateView inflates getLayoutId() without
 * attaching it and hands the view to init.
 */
package com.misator.genericapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base fragment: inflates getLayoutId() and hands the view to init.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, which comes before onCreateView, so init can use mActivity.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // This runs before onCreateView returns, so getView() is still null inside init;
        // subclasses must use the view passed in.
        init(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void init(View view);
}
