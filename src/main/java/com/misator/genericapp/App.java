/*
 * Holds process-wide setup and state. onCreate publishes the instance, records the tablet flag and
 * screen width in Constant, loads bookmarks, and registers the activity callbacks and an
 * interstitial observer. The activity callbacks keep mCurrentActivity on the started or resumed
 * activity and count live activities for isAppExist. A single Volley queue is created lazily and
 * shared through addToRequestQueue and cancelPendingRequests, which match requests by tag.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.misator.genericapp.activities.PushActivity;
import com.misator.genericapp.managers.BookmarkManager;
import com.misator.genericapp.managers.ad.interstitial.InterstitialLifecycleObserver;

/**
 * Application: keeps the activity in front, counts the live activities and owns the Volley queue.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static App mInstance;
    private static Activity mCurrentActivity;

    private RequestQueue mRequestQueue;
    /**
     * Created minus destroyed activities; the PushActivity trampoline is not counted.
     */
    private int mActivityCount;

    public static App getInstance() {
        return mInstance;
    }

    /**
     * The activity in front, or null when none is started.
     */
    public static Activity getActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Application.onCreate runs before any activity is created, so screens reading Constant
        // see these values.
        Constant.IS_TABLET = getResources().getBoolean(R.bool.is_tablet);
        Constant.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;

        BookmarkManager.getInstance().readArticlesFromFile(this);

        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new InterstitialLifecycleObserver());
    }

    public boolean isAppExist() {
        return mActivityCount > 0;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context so the queue holds no activity; the one queue
            // serves the whole process.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            // With no queue yet there is nothing to cancel, and none is created here. tag must not
            // be null; requests with another tag or a null tag are left alone.
            mRequestQueue.cancelAll(request -> tag.equals(request.getTag()));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof PushActivity)) {
            mActivityCount++;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set here as well as on resume: the process ON_START that shows the interstitial comes
        // right after the first activity starts.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Going from activity A to B, B starts and resumes before A stops, so clearing
        // unconditionally would erase B; only the activity still recorded is cleared.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Mirrors onActivityCreated: PushActivity is skipped on both sides, so the count stays
        // balanced.
        if (!(activity instanceof PushActivity)) {
            mActivityCount--;
        }
    }
}
