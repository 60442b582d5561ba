/*
 * Requests a thumbnail ad by walking the providers that AdManager's thumbnail helper hands out,
 * one at a time. start resets the helper and asks it for the next provider. For OGURY, it starts
 * an OguryThumbnailProcess that is given this object's listener. When a provider reports no
 * thumbnail, the listener calls loadThumbnail again. The chain stops when a provider succeeds, the
 * helper returns null, or the activity is gone or finishing.
 */
package com.misator.genericapp.managers.ad.thumbnail;

import android.app.Activity;

import com.misator.genericapp.managers.ad.AdManager;
import com.misator.genericapp.managers.ad.AdProvider;
import com.misator.genericapp.managers.ad.AdProviderHelper;
import com.misator.genericapp.managers.ad.thumbnail.internal.OguryThumbnailProcess;
import com.misator.genericapp.managers.ad.thumbnail.internal.ThumbnailListener;

import java.lang.ref.WeakReference;

public class ThumbnailProcess {

    // On failure, fall back to the next provider
    private final ThumbnailListener thumbnailListener = hasThumbnail -> {
        if(!hasThumbnail) {
            loadThumbnail();
        }
    };

    /**
     * Held weakly so a pending ad request does not keep a closed activity in memory.
     */
    private final WeakReference<Activity> activityReference;
    private final AdProviderHelper adProviderHelper;

    public ThumbnailProcess(Activity activity) {
        activityReference = new WeakReference<>(activity);
        adProviderHelper = AdManager.getAdProviderHelperForThumbnails();
    }

    public void start() {
        adProviderHelper.reset();
        loadThumbnail();
    }

    private void loadThumbnail() {
        AdProvider nextProvider = adProviderHelper.getNextProvider();
        if(nextProvider != null) {
            // A provider other than OGURY matches no case, so nothing is requested and the
            // fallback chain ends there.
            switch (nextProvider) {
                case OGURY: {
                    loadThumbnailOgury();
                    break;
                }
            }
        }
    }

    private Activity getActivityIfRunning() {
        Activity activity = activityReference.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    private void loadThumbnailOgury(){
        Activity activity = getActivityIfRunning();
        if(activity != null) {
            new OguryThumbnailProcess(activity, "YOUR_OGURY_THUMBNAIL_ASSET_KEY", thumbnailListener).start();
        }
    }

}
