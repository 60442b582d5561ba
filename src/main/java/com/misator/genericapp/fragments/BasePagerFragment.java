/*
 * Turns the pager's user-visible hint into onFragmentShown and onFragmentHide calls that
 * subclasses override. mIsInit holds hints back until the view exists: onViewCreated reports a
 * page that is already visible, and onDestroyView resets the flag. mShown records that a show was
 * reported, so a hide is only reported after a show.
 */
package com.misator.genericapp.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public abstract class BasePagerFragment extends BaseFragment {

    public boolean mShown;
    private boolean mIsInit;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mIsInit = true;
        if (getUserVisibleHint()) {
            onFragmentShown(false);
            mShown = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hints that come before the next view is created wait for onViewCreated again.
        mIsInit = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsInit) {
            if (isVisibleToUser) {
                onFragmentShown(false);
                mShown = true;
            } else {
                // Repeated false hints report a single hide.
                if (mShown) {
                    onFragmentHide(false);
                    mShown = false;
                }
            }
        }
    }

    public void onFragmentHide(boolean byOrientation) {
    }

    public void onFragmentShown(boolean byOrientation) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onBackPressed() {
        return false;
    }
}
