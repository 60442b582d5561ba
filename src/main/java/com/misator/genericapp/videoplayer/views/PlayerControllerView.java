/*
 * Draws the playback controls over a video: a play/pause button, a time label with a seekable bar
 * and selector, a fullscreen button, a loading indicator and an ad progress bar. A video backend
 * pushes its state through onVideoStateChanged and times in milliseconds through
 * onVideoTimeChanged and onVideoAdTimeChanged, and user actions go back out through
 * ControllerListener. Container events show or hide the control panel by animating
 * mVideoContainer, with the panel state kept in mState. Until setup supplies a listener, taps and
 * seeks reach nothing.
 */
package com.misator.genericapp.videoplayer.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.misator.genericapp.R;
import com.misator.genericapp.tools.AnimUtils;
import com.misator.genericapp.videoplayer.interfaces.PlayerContainerInterface;
import com.misator.genericapp.videoplayer.interfaces.PlayerVideoInterface;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlayerControllerView extends FrameLayout implements PlayerContainerInterface {

    /**
     * Receives user actions from the controls; every call site checks for null first.
     */
    public interface ControllerListener {
        void toggleFullscreen();
        void togglePlaying();
        void seekTo(long position);
        void onControllerVisibilityChanged(boolean shown);
    }

    /**
     * Scale of the time selector at rest and while a finger holds it.
     */
    private static final float SCALE_MIN_TIME_SELECTOR = 1f;
    private static final float SCALE_MAX_TIME_SELECTOR = 1.4f;

    /**
     * Panel state; UNDEFINED counts as not shown for onClick, which then shows the panel, but as
     * shown for isStateShown, so hide still acts from it.
     */
    private enum State {
        UNDEFINED,
        SHOWN,
        HIDDEN;
    }

    /**
     * These fields are filled by PlayerControllerView_ViewBinding during init and set to null
     * again by its unbind.
     */
    @BindView(R.id.controller_video_container)
    View mVideoContainer;

    @BindView(R.id.controller_progress)
    View mProgress;

    @BindView(R.id.controller_play_pause)
    ImageView mPlayPause;

    @BindView(R.id.controller_time)
    TextView mTime;

    @BindView(R.id.controller_time_container)
    View mTimeContainer;

    @BindView(R.id.controller_time_progress)
    ProgressBar mTimeProgress;

    @BindView(R.id.controller_time_selector)
    View mTimeSelector;

    @BindView(R.id.controller_fullscreen)
    ImageView mFullscreen;

    @BindView(R.id.controller_ad_time_progress)
    ProgressBar mAdTimeProgress;

    private ControllerListener mControllerListener;
    private State mState;
    /**
     * Drag handler for the seek bar; handleSelectorTouch attaches it only in seekable states.
     */
    private OnTouchListener mTimeSelectorOnTouch;
    /**
     * True while a finger is on the seek bar, so playback time updates do not pull the selector
     * away from the finger.
     */
    private boolean mIsManuallySetting;
    /**
     * Set by setAsLive and never cleared here; it turns the time label into LIVE and hides the
     * seek bar.
     */
    private boolean mIsLive;

    /**
     * When true the fullscreen button is GONE and its clicks are ignored.
     */
    private boolean mAlwaysFullscreen;

    public PlayerControllerView(Context context) {
        super(context);
        init();
    }

    public PlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @OnClick(R.id.controller_play_pause)
    void onPlayPause() {
        if (mControllerListener != null) {
            mControllerListener.togglePlaying();
        }
    }

    /**
     * Only gives the panel a click listener; the handler itself does nothing.
     */
    @OnClick(R.id.controller_video_container)
    void onVideoContainer() {
    }

    @OnClick(R.id.controller_fullscreen)
    void onFullscreen() {
        // Ignored while fullscreen is forced.
        if (mControllerListener != null && !mAlwaysFullscreen) {
            mControllerListener.toggleFullscreen();
        }
    }

    private void init() {
        // Inflating into this view and binding must come first, since the rest of init and every
        // later method use the bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_controller, this);
        ButterKnife.bind(this);

        mState = State.UNDEFINED;
        mIsManuallySetting = false;
        mAlwaysFullscreen = false;

        // Maps the finger's x inside the time container to a time: x is clamped to 0..width and
        // scaled by the bar's max, e.g. x=150 in a 300 px container with a max of 60000 ms gives
        // 30000 ms. The label and selector follow every event, but the listener is asked to seek
        // only on release or cancel.
        mTimeSelectorOnTouch = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int eventX = (int) event.getX();
                int selectorContainerWidth = mTimeContainer.getWidth();
                if (eventX < 0) {
                    eventX = 0;
                } else if (eventX > selectorContainerWidth) {
                    eventX = selectorContainerWidth;
                }
                float ratio = (float) eventX / selectorContainerWidth;
                long maxTime = mTimeProgress.getMax();
                long time = (long) (ratio * maxTime);
                setTimeProgress(time, maxTime);
                // A press starts a drag: time updates stop moving the bar and the selector grows.
                if (action == MotionEvent.ACTION_DOWN) {
                    mIsManuallySetting = true;

                    mTimeSelector.setScaleX(SCALE_MAX_TIME_SELECTOR);
                    mTimeSelector.setScaleY(SCALE_MAX_TIME_SELECTOR);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mTimeSelector.setScaleX(SCALE_MIN_TIME_SELECTOR);
                    mTimeSelector.setScaleY(SCALE_MIN_TIME_SELECTOR);

                    if (mControllerListener != null) {
                        mControllerListener.seekTo(time);
                    }

                    mIsManuallySetting = false;
                }
                // Returning true consumes the press, so the move and up events of the same gesture
                // keep arriving here.
                return true;
            }
        };

        // Both bars start empty until the first time update sets their max.
        mTimeProgress.setMax(0);
        mAdTimeProgress.setMax(0);

        // Docks the controller at the bottom of the FrameLayout it is added to.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
    }

    /**
     * With a null container the view is stored as is and not added anywhere.
     */
    public void setup(ControllerListener controllerListener, FrameLayout videoContainer) {
        mControllerListener = controllerListener;
        if (videoContainer != null) {
            videoContainer.addView(this);
        }
    }

    public void forceAlwaysFullscreen(boolean alwaysFullscreen) {
        mAlwaysFullscreen = alwaysFullscreen;
    }

    /**
     * Rebuilds each control's visibility from the video state: all start invisible except the
     * panel; UNDEFINED shows only the loading indicator and dashes; AD makes the panel GONE and
     * shows the ad bar and time; any other state shows play/pause, time and fullscreen with a
     * matching icon. Since AD makes the panel GONE, show and hide do nothing during ads.
     */
    public void onVideoStateChanged(PlayerVideoInterface.State videoState) {
        int videoContainerVisibility = VISIBLE;
        int progressVisibility = INVISIBLE;
        int playPauseVisibility = INVISIBLE;
        int timeContainerVisibility = INVISIBLE;
        int fullscreenVisibility = INVISIBLE;
        int adTimeProgressVisibility = INVISIBLE;

        if (videoState == PlayerVideoInterface.State.UNDEFINED) {
            mTime.setText("--:-- / --:--");
            progressVisibility = VISIBLE;
        } else if (videoState == PlayerVideoInterface.State.AD) {
            videoContainerVisibility = GONE;
            adTimeProgressVisibility = VISIBLE;
            timeContainerVisibility = VISIBLE;
        } else {
            playPauseVisibility = VISIBLE;
            timeContainerVisibility = VISIBLE;
            fullscreenVisibility = VISIBLE;

            setIconPlayPause(videoState);
        }

        // Live mode overrides any text set above and skips handleSelectorTouch.
        if (mIsLive) {
            mTime.setText("LIVE");
            // a live stream has no seekable time bar
            timeContainerVisibility = INVISIBLE;
        } else {
            handleSelectorTouch(videoState);
        }

        mVideoContainer.setVisibility(videoContainerVisibility);
        mAdTimeProgress.setVisibility(adTimeProgressVisibility);
        mProgress.setVisibility(progressVisibility);
        mPlayPause.setVisibility(playPauseVisibility);
        mTimeContainer.setVisibility(timeContainerVisibility);
        // Forced fullscreen wins over the state.
        mFullscreen.setVisibility(mAlwaysFullscreen ? GONE : fullscreenVisibility);
    }

    /**
     * Times are in milliseconds; the duration is cast to int for the bar's max, which is reset
     * only when it differs. During a drag only the max changes and the label and selector stay at
     * the finger.
     */
    public void onVideoTimeChanged(long currentTime, long duration) {
        int currentMax = mTimeProgress.getMax();
        int newMax = (int) duration;
        if (currentMax != newMax) {
            mTimeProgress.setMax(newMax);
        }

        if (!mIsManuallySetting) {
            setTimeProgress(currentTime, duration);
        }
    }

    /**
     * Same as the playback bar but with no drag handling, so progress is always applied.
     */
    public void onVideoAdTimeChanged(long currentTime, long duration) {
        int currentMax = mAdTimeProgress.getMax();
        int newMax = (int) duration;
        if (currentMax != newMax) {
            mAdTimeProgress.setMax(newMax);
        }

        mAdTimeProgress.setProgress((int) currentTime);
    }

    /**
     * Takes effect at the next onVideoStateChanged.
     */
    public void setAsLive() {
        mIsLive = true;
    }

    /**
     * True in UNDEFINED as well; false while the panel is GONE, as during ads.
     */
    public boolean isStateShown() {
        return isVideoContainerAvailable() && mState != State.HIDDEN;
    }

    /**
     * Acts only when the panel is present and not already SHOWN, so the listener hears each change
     * once, then animates the panel with AnimUtils.translateUp.
     */
    private void show() {
        if (isVideoContainerAvailable() && mState != State.SHOWN) {
            mState = State.SHOWN;
            if (mControllerListener != null) {
                mControllerListener.onControllerVisibilityChanged(true);
            }
            AnimUtils.translateUp(mVideoContainer, false);
        }
    }

    /**
     * Acts from UNDEFINED or SHOWN while the panel is present, notifies the listener, then
     * animates the panel with AnimUtils.translateDown.
     */
    private void hide() {
        if (isStateShown()) {
            mState = State.HIDDEN;
            if (mControllerListener != null) {
                mControllerListener.onControllerVisibilityChanged(false);
            }
            AnimUtils.translateDown(mVideoContainer, true);
        }
    }

    /**
     * Each state that onVideoStateChanged passes here has a case; UNDEFINED or AD would leave the
     * icon as it was.
     */
    private void setIconPlayPause(PlayerVideoInterface.State videoState) {
        switch (videoState) {
            case PLAYING:
                mPlayPause.setImageResource(R.drawable.player_picto_pause);
                break;
            case PREPARED:
            case PAUSED:
                mPlayPause.setImageResource(R.drawable.player_picto_play);
                break;
            case COMPLETED:
                mPlayPause.setImageResource(R.drawable.player_picto_replay);
                break;
        }
    }

    /**
     * True picks the exit icon, used while in fullscreen.
     */
    private void setIconFullscreen(boolean fullscreenExit) {
        mFullscreen.setImageResource(fullscreenExit ? R.drawable.player_picto_fullscreen_exit : R.drawable.player_picto_fullscreen);
    }

    /**
     * Seeking is enabled only in PLAYING and PAUSED, which fall to the default branch.
     */
    private void handleSelectorTouch(PlayerVideoInterface.State videoState) {
        switch (videoState) {
            case UNDEFINED:
            case PREPARED:
            case AD:
            case COMPLETED:
                mTimeContainer.setOnTouchListener(null);
                break;
            default:
                mTimeContainer.setOnTouchListener(mTimeSelectorOnTouch);
        }
    }

    /**
     * Splits both times into h:m:s by subtracting the larger units, e.g. 3725000 ms gives 1 h,
     * 62-60=2 min and 3725-3600-120=5 s, shown as 01:02:05. The selector is centred at current/max
     * of the container width; with a max of 0 the float division does not throw.
     */
    private void setTimeProgress(long currentMillis, long maxMillis) {

        int currentHour = (int) TimeUnit.MILLISECONDS.toHours(currentMillis);
        int currentMin = (int) (TimeUnit.MILLISECONDS.toMinutes(currentMillis) - TimeUnit.HOURS.toMinutes(currentHour));
        int currentSec = (int) (TimeUnit.MILLISECONDS.toSeconds(currentMillis) - TimeUnit.HOURS.toSeconds(currentHour) - TimeUnit.MINUTES.toSeconds(currentMin));

        int maxHour = (int) TimeUnit.MILLISECONDS.toHours(maxMillis);
        int maxMin = (int) (TimeUnit.MILLISECONDS.toMinutes(maxMillis) - TimeUnit.HOURS.toMinutes(maxHour));
        int maxSec = (int) (TimeUnit.MILLISECONDS.toSeconds(maxMillis) - TimeUnit.HOURS.toSeconds(maxHour) - TimeUnit.MINUTES.toSeconds(maxMin));

        mTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d / %02d:%02d:%02d", currentHour, currentMin, currentSec, maxHour, maxMin, maxSec));

        float scaledPosition = (float) currentMillis / maxMillis * mTimeContainer.getWidth();
        mTimeSelector.setX(scaledPosition - mTimeSelector.getWidth() / 2f);
        mTimeProgress.setProgress((int) currentMillis);
    }

    /**
     * The panel counts as available unless it is GONE, which onVideoStateChanged sets only for
     * ads.
     */
    private boolean isVideoContainerAvailable() {
        return mVideoContainer.getVisibility() != GONE;
    }

    /**
     * Toggles the panel; from UNDEFINED it shows it.
     */
    @Override
    public void onClick() {
        if (mState == State.SHOWN) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Resets the icon to enter-fullscreen and shows the panel.
     */
    @Override
    public void onMaximized() {
        setIconFullscreen(false);
        show();
    }

    @Override
    public void onMinimized() {
        hide();
    }

    /**
     * Only swaps the icon; the panel is not shown.
     */
    @Override
    public void onEnterFullscreen(Activity activity) {
        setIconFullscreen(true);
    }

    @Override
    public void onExitFullscreen(Activity activity) {
        setIconFullscreen(false);
        show();
    }

    @Override
    public void onSwipe() {
        hide();
    }

    @Override
    public void onHidden() {
    }
}
