/*
 * Wires PlayerControllerView to its inflated layout: it finds each required view by id, casts
 * where a typed field is needed, and installs debounced click listeners that call the view's
 * handlers. The three clickable views are kept so unbind can remove their listeners; unbind also
 * nulls every bound field and may run only once.
 */
package com.misator.genericapp.videoplayer.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misator.genericapp.R;

public class PlayerControllerView_ViewBinding implements Unbinder {
  private PlayerControllerView target;

  private View viewVideoContainer;
  private View viewPlayPause;
  private View viewFullscreen;

  /**
   * The one-argument form searches the target's own view hierarchy.
   */
  public PlayerControllerView_ViewBinding(PlayerControllerView target) {
    this(target, target);
  }

  public PlayerControllerView_ViewBinding(final PlayerControllerView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.controller_video_container, "field 'mVideoContainer' and method 'onVideoContainer'");
    target.mVideoContainer = view;
    viewVideoContainer = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so rapid taps
    // do not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoContainer();
      }
    });
    target.mProgress = Utils.findRequiredView(source, R.id.controller_progress, "field 'mProgress'");
    view = Utils.findRequiredView(source, R.id.controller_play_pause, "field 'mPlayPause' and method 'onPlayPause'");
    // castView checks that the found view is an ImageView before assigning it.
    target.mPlayPause = Utils.castView(view, R.id.controller_play_pause, "field 'mPlayPause'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPause();
      }
    });
    target.mTime = Utils.findRequiredViewAsType(source, R.id.controller_time, "field 'mTime'", TextView.class);
    target.mTimeContainer = Utils.findRequiredView(source, R.id.controller_time_container, "field 'mTimeContainer'");
    target.mTimeProgress = Utils.findRequiredViewAsType(source, R.id.controller_time_progress, "field 'mTimeProgress'", ProgressBar.class);
    target.mTimeSelector = Utils.findRequiredView(source, R.id.controller_time_selector, "field 'mTimeSelector'");
    view = Utils.findRequiredView(source, R.id.controller_fullscreen, "field 'mFullscreen' and method 'onFullscreen'");
    target.mFullscreen = Utils.castView(view, R.id.controller_fullscreen, "field 'mFullscreen'", ImageView.class);
    viewFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullscreen();
      }
    });
    target.mAdTimeProgress = Utils.findRequiredViewAsType(source, R.id.controller_ad_time_progress, "field 'mAdTimeProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayerControllerView target = this.target;
    // A second unbind throws instead of running on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoContainer = null;
    target.mProgress = null;
    target.mPlayPause = null;
    target.mTime = null;
    target.mTimeContainer = null;
    target.mTimeProgress = null;
    target.mTimeSelector = null;
    target.mFullscreen = null;
    target.mAdTimeProgress = null;

    // The listeners capture the target, so removing them leaves these views holding no reference
    // to the controller.
    viewVideoContainer.setOnClickListener(null);
    viewVideoContainer = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewFullscreen.setOnClickListener(null);
    viewFullscreen = null;
  }
}
