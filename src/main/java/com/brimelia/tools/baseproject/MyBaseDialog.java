/*
 * Base DialogFragment whose subclasses name a layout through getLayoutId. onCreateView inflates
 * that layout, and onStart stretches the dialog window to the whole screen when the fullscreen
 * argument is set.
 */
package com.brimelia.tools.baseproject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Base dialog: inflates getLayoutId() unless it is 0; the ARG_IS_FULLSCREEN argument makes the
 * dialog fill the screen.
 */
public abstract class MyBaseDialog extends DialogFragment {

    public static final String ARG_IS_FULLSCREEN = "arg_is_fullscreen";

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 means no layout, so the superclass's view creation is used instead.
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so the window exists; getBoolean reads
        // a missing argument as false.
        if (getArguments() != null && getArguments().getBoolean(ARG_IS_FULLSCREEN) && getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
