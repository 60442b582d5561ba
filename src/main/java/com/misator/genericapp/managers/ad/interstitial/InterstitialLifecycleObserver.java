/*
 * Shows an interstitial when the observed lifecycle reaches ON_START, if App's current activity
 * qualifies; the ad chain runs with no finish listener, so nothing is told when it ends.
 */
package com.misator.genericapp.managers.ad.interstitial;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.misator.genericapp.App;
import com.misator.genericapp.activities.BaseActivity;
import com.misator.genericapp.activities.LauncherActivity;

public class InterstitialLifecycleObserver implements LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onForeground() {
    Activity currentActivity = App.getActivity();

    if (isActivitySetupForInterstitial(currentActivity)) {
      InterstitialProcess process = new InterstitialProcess(currentActivity, null);
      process.start();
    }
  }

  /**
   * A null activity fails both instanceof checks, so nothing is shown in that case.
   */
  private boolean isActivitySetupForInterstitial(Activity activity) {
    return activity instanceof BaseActivity && !(activity instanceof LauncherActivity);
  }

}
