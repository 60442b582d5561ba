/*
 * Container view that shows one in-read ad for a page, trying Teads first and then Google native,
 * as ordered by AdManager.getAdProviderHelperForInRead. start stores the page URL, which only the
 * Teads request uses, rewinds the provider cursor and loads. Each failure reported through
 * inReadListener loads the next provider, and an exhausted list empties the view. The latest Teads
 * process is kept so that clean can release it.
 */
package com.misator.genericapp.managers.ad.inread;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.misator.genericapp.managers.ad.AdManager;
import com.misator.genericapp.managers.ad.AdProvider;
import com.misator.genericapp.managers.ad.AdProviderHelper;
import com.misator.genericapp.managers.ad.inread.internal.GoogleInReadProcess;
import com.misator.genericapp.managers.ad.inread.internal.InReadListener;
import com.misator.genericapp.managers.ad.inread.internal.TeadsInReadProcess;

public class InReadView extends FrameLayout {
    private final AdProviderHelper adProviderHelper = AdManager.getAdProviderHelperForInRead();
    private TeadsInReadProcess teadsProcess = null;
    /**
     * Must be set by start before loadInRead runs, since loadInReadTeads passes it to the Teads
     * request.
     */
    private String url = null;
    private final InReadListener inReadListener = success -> {
        if (!success) {
            loadInRead();
        }
    };

    public InReadView(Context context) {
        super(context);
    }

    public InReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start(String pageUrl) {
        url = pageUrl;

        adProviderHelper.reset();
        loadInRead();
    }

    /**
     * Cleans the Teads attempt (each new one cleans the one before); a Google native process holds
     * nothing to release here.
     */
    public void clean() {
        if (teadsProcess != null) {
            teadsProcess.clean();
        }
    }

    private void loadInRead() {
        // Empties the container so the next provider starts from a blank view.
        removeAllViews();

        AdProvider provider = adProviderHelper.getNextProvider();
        if (provider == null) {
            stopInReadProcess();
        } else {
            switch (provider) {
                case TEADS:
                    loadInReadTeads();
                    break;
                case GOOGLE_AD:
                    loadInReadGoogle();
                    break;
                default:
                    stopInReadProcess();
                    break;
            }
        }
    }

    private void loadInReadTeads() {
        // Releases the previous Teads view before the reference is replaced, since after that it
        // could no longer be cleaned.
        clean();
        teadsProcess = new TeadsInReadProcess(this, inReadListener, 93562);
        teadsProcess.start(url);
    }

    private void loadInReadGoogle() {
        GoogleInReadProcess process = new GoogleInReadProcess(this, inReadListener, "/00000000/example-android/nativead-app");
        process.start();
    }

    private void stopInReadProcess() {
        removeAllViews();
    }
}
