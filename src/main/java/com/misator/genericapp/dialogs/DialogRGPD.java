/*
 * Shows a full-screen, cancelable dialog with a close button and an HTML text in a WebView.
 * display builds and shows it, and onCreateView inflates the layout. onCreateView also fills the
 * HTML's padding and header-size markers with tablet or phone values before loading it. Every
 * resume reports a "RGPD" screen event through TagManager.
 */
package com.misator.genericapp.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.managers.TagManager;
import com.misator.genericapp.objects.StatEvent;
import com.misator.genericapp.tools.HtmlFormat;
import com.brimelia.tools.baseproject.MyBaseDialog;

public class DialogRGPD extends MyBaseDialog {

    public static final String LOG_TAG = DialogRGPD.class.getSimpleName();

    /**
     * The arguments are set before show, while the fragment is not yet added. The dialog is added
     * to the given FragmentManager under the tag "credits" and returned to the caller.
     */
    public static DialogRGPD display(FragmentManager fragmentManager) {
        DialogRGPD dialog = new DialogRGPD();
        Bundle b = new Bundle();
        b.putBoolean(ARG_IS_FULLSCREEN, true);
        dialog.setArguments(b);
        dialog.setCancelable(true);
        dialog.show(fragmentManager, "credits");
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the dialog from another screen logs the
        // screen again.
        TagManager.send(getActivity(), StatEvent.getScreenEvent("RGPD"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rgpd, container);

        ImageButton closeButton = view.findViewById(R.id.dialog_rgpd_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = view.findViewById(R.id.dialog_rgpd_webview);
        FragmentActivity activity = getActivity();
        // With no host activity the WebView stays empty, since both the HTML and the background
        // color need a context.
        if (activity != null) {
            String content = HtmlFormat.getInstance(activity).mHtmlRGPD;
            // The two markers in the HTML are swapped for sizes: a tablet gets 100px padding and
            // 30px headers, a phone gets 10px and 20px.
            if (Constant.IS_TABLET) {
                content = content.replace("#PADDING_TEXT#", "100px")
                        .replace("#SIZE_HEADER#", "30px");

            } else {
                content = content.replace("#PADDING_TEXT#", "10px")
                        .replace("#SIZE_HEADER#", "20px");
            }

            webView.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
            // The base URL is what relative links inside the HTML resolve against, and the content
            // is read as UTF-8 HTML.
            webView.loadDataWithBaseURL("http://fakeUrl.com/", content, "text/html", "UTF-8", "");
        }

        return view;
    }
}
