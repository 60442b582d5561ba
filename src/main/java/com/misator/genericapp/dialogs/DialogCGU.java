/*
 * Opens the terms-of-use page as a dialog. display sets the fullscreen argument, makes the dialog
 * cancellable and shows it under the tag "cgu". onCreateView inflates the layout itself, wires the
 * close button to dismiss and loads the bundled HTML page into the WebView.
 */
package com.misator.genericapp.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.misator.genericapp.R;
import com.brimelia.tools.baseproject.MyBaseDialog;

/**
 * Full-screen, cancellable dialog that shows the terms of use (asset cgu.html) in a WebView.
 */
public class DialogCGU extends MyBaseDialog {

    public static DialogCGU display(FragmentManager fragmentManager) {
        DialogCGU dialog = new DialogCGU();
        Bundle b = new Bundle();
        b.putBoolean(ARG_IS_FULLSCREEN, true);
        dialog.setArguments(b);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, "cgu");
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cgu, container);
        view.findViewById(R.id.dialog_cgu_close).setOnClickListener(v -> dismiss());

        WebView webView = view.findViewById(R.id.dialog_cgu_webview);
        webView.loadUrl("file:///android_asset/cgu.html");
        return view;
    }
}
