/*
 * Reports when a fragment truly becomes visible or hidden to the user, calling onFragmentShown and
 * onFragmentHide once per change. getSwitchType picks the signal: resume alone, resume while not
 * hidden, or resume with the user-visible hint and a visible parent. Every path goes through
 * notifyOnFragmentVisible and notifyOnFragmentInvisible, and onPause always reports hidden.
 */
package com.brimelia.tools.baseproject;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract  class MyBasePagerFragment extends MyBaseFragment {

    public static final int ATTACH_DETACH = 0;
    public static final int SHOW_HIDE = 1;
    public static final int VIEW_PAGER = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ATTACH_DETACH, SHOW_HIDE, VIEW_PAGER})
    public  @interface SwitchType {

    }

    /**
     * Last reported state; the notify methods compare against it, so repeated signals call each
     * callback only once.
     */
    private boolean isFragmentVisible;

    @Override
    public void onResume() {
        super.onResume();
        @SwitchType int switchType = getSwitchType();
        if (switchType == ATTACH_DETACH) {
            notifyOnFragmentVisible();
        } else if (switchType == SHOW_HIDE) {
            if (!isHidden()) {
                notifyOnFragmentVisible();
            }
        } else if (switchType == VIEW_PAGER) {
            // A page inside a pager nested in another pager counts as shown only while the outer
            // page is shown too.
            if (getUserVisibleHint() && isParentFragmentVisible()) {
                notifyOnFragmentVisible();
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        notifyOnFragmentInvisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getSwitchType() == VIEW_PAGER) {
            if (isVisibleToUser) {
                // The hint can arrive before the fragment resumes; onResume then reports it later
                // instead.
                if (isResumed()) {
                    notifyOnFragmentVisible();
                }
            } else {
                notifyOnFragmentInvisible();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getSwitchType() == SHOW_HIDE) {
            if (hidden) {
                notifyOnFragmentInvisible();
            } else if (isResumed()) {
                notifyOnFragmentVisible();
            }
        }
    }

    private boolean isParentFragmentVisible() {
        Fragment parentFragment = getParentFragment();

        // Might not have a parent. For instance, if this is in a ViewPager, and was just
        // instantiated and the initial page is to a different page. If we got through this, we
        // are visible.
        if (parentFragment == null) {
            return true;
        }

        // A parent of this kind answers with its own tracked flag rather than the framework's
        // isVisible.
        if (parentFragment instanceof MyBasePagerFragment) {
            return ((MyBasePagerFragment) parentFragment).isFragmentVisible();
        } else {
            return parentFragment.isVisible();
        }
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    public void notifyOnFragmentVisible() {
        if (!isFragmentVisible) {

            // The callback runs before the flag flips, so isFragmentVisible() still returns false
            // inside onFragmentShown.
            onFragmentShown();
            isFragmentVisible = true;
        }
    }

    public void notifyOnFragmentInvisible() {
        if (isFragmentVisible) {

            onFragmentHide();
            isFragmentVisible = false;
        }
    }

    protected void onFragmentShown() {

    }
    protected void onFragmentHide() {

    }

    @SwitchType
    public int getSwitchType(){
        // Default; subclasses switched by show/hide or attach/detach override this.
        return VIEW_PAGER;
    }



}
