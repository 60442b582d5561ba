/*
 * Draws the overlay control bar for a video player: play/pause, fullscreen, elapsed time, duration
 * and a draggable seek bar, styled from the PlayerParameters of a BaseVideoPresenter. It plays
 * nothing itself. Every play, pause, seek, time query and size change goes through its Listener,
 * which init must set before anything else runs. The host calls onVideoPrepared when the player is
 * ready and toggleFullscreen when the size changes. Between those calls, a self-reposting
 * one-second tick refreshes progress while mIsPlaying is true, and mCurrentTime carries the
 * position across pauses and fullscreen switches so a play can seek back to it.
 */
package com.brimelia.tools.videoplayer.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimelia.tools.videoplayer.R;

public class PlayerController extends LinearLayout {

    private ImageView mPlayPause;
    private TextView mTime;
    private TextView mDuration;
    private ImageView mFullscreen;
    /**
     * mVideoProgress is shown only while loading, using its indeterminate drawable. mProgress is
     * the seek bar whose progress follows playback.
     */
    private ProgressBar mVideoProgress;
    private ProgressBar mProgress;
    private View mTimeContainer;
    private View mBar;
    private ImageView mTimeSelector;

    /**
     * mIsPrepared gates every control. mWasPlaying records whether playback ran before a
     * re-preparation. mCurrentTime is the position in milliseconds that a user-originated play
     * seeks back to.
     */
    private boolean mIsPrepared;
    private boolean mIsPlaying;
    private boolean mIsFullscreen;
    private boolean mIsManuallySettingTime;
    private boolean mWasPlaying;
    private int mCurrentTime;
    private PlayerParameters mParameters;

    private Listener mListener;

    public PlayerController(Context context) {
        this(context, null);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its root, so every child found below lives
        // inside this LinearLayout.
        View v = LayoutInflater.from(context).inflate(R.layout.player_controller, this);

        mBar = v.findViewById(R.id.controller_bar);

        mPlayPause = v.findViewById(R.id.controller_play_pause);
        mTime = v.findViewById(R.id.controller_time);
        mTimeContainer = v.findViewById(R.id.controller_time_container);
        mProgress = v.findViewById(R.id.controller_progress);
        mTimeSelector = v.findViewById(R.id.controller_time_selector);
        mDuration = v.findViewById(R.id.controller_duration);
        mFullscreen = v.findViewById(R.id.controller_fullscreen);
        mVideoProgress = v.findViewById(R.id.controller_video_progress);
    }

    public void init(BaseVideoPresenter presenter, Listener listener) {
        mListener = listener;

        // A tap on the controller flips the bar between VISIBLE and INVISIBLE, so the layout keeps
        // its space, and reports whether the bar is now shown.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newVisibility = mBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
                mBar.setVisibility(newVisibility);
                mListener.toggleControllerVisibility(newVisibility == View.VISIBLE);
            }
        });

        mParameters = presenter.getParameters();

        mPlayPause.setColorFilter(mParameters.getIconsColor(), PorterDuff.Mode.SRC_ATOP);
        mTime.setTextColor(mParameters.getTextColor());

        // The fill is a plain colour shape wrapped in a ClipDrawable clipped from the left, so the
        // progress level reveals a matching share of its width over the background colour.
        ShapeDrawable progressDrawable = new ShapeDrawable();
        progressDrawable.getPaint().setColor(mParameters.getProgressColor());
        ClipDrawable progressScaleDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mProgress.setProgressDrawable(progressScaleDrawable);
        mProgress.setBackgroundColor(mParameters.getProgressBgColor());

        mDuration.setTextColor(mParameters.getTextColor());
        mFullscreen.setColorFilter(mParameters.getIconsColor(), PorterDuff.Mode.SRC_ATOP);
        mVideoProgress.getIndeterminateDrawable().setColorFilter(mParameters.getProgressColor(), PorterDuff.Mode.SRC_ATOP);
        mTimeSelector.setColorFilter(mParameters.getProgressColor(), PorterDuff.Mode.SRC_ATOP);

        // Scrubbing only works once the video is prepared; the drag updates the display live and
        // seeks only once, when it ends (released or cancelled).
        mTimeContainer.setOnTouchListener(new OnTouchListener() {

            // These values are captured on ACTION_DOWN and reused for the whole drag, so a later
            // change in duration or bar width does not shift the mapping mid-drag.
            private float mTimeRatio;
            private int mTemporaryTime;
            private int mProgressWidth;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsPrepared) {
                    int action = event.getAction();
                    int x = (int) event.getX();

                    if (action == MotionEvent.ACTION_DOWN) {
                        mIsManuallySettingTime = true;
                        // This is milliseconds per pixel. A 120000 ms video on a 600 px bar gives
                        // 200, so moving to x = 150 shows 30000 ms, drawn as 0:30.
                        mTimeRatio = (float) mListener.getDuration() / (float) mProgress.getWidth();
                        mTemporaryTime = mListener.getCurrentTime();
                        mProgressWidth = mProgress.getWidth();

                        mTimeSelector.setScaleX(1.4f);
                        mTimeSelector.setScaleY(1.4f);
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // A finger dragged past either end pins to 0 or to the bar width, which
                        // keeps the time between 0 and the duration.
                        if (x < 0) {
                            x = 0;
                        } else if (x > mProgressWidth) {
                            x = mProgressWidth;
                        }
                        mTemporaryTime = (int) ((float) (x) * mTimeRatio);
                        mProgress.setProgress(mTemporaryTime);
                        mTime.setText(getTime(mTemporaryTime));

                        setTimeSelector(x);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        mIsManuallySettingTime = false;
                        // The drag's last time becomes the remembered position, and exactly one
                        // seek is issued. A tap with no move seeks to the time read on
                        // ACTION_DOWN.
                        mCurrentTime = mTemporaryTime;
                        mListener.seekTo(mCurrentTime);

                        mTimeSelector.setScaleX(1.0f);
                        mTimeSelector.setScaleY(1.0f);
                    }
                }
                // Every event is consumed, even before preparation, so these touches never reach
                // the controller's tap handler. Returning true on ACTION_DOWN is also what makes
                // the later MOVE and UP events arrive here.
                return true;
            }
        });

        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsPrepared) {
                    return;
                }
                if (!mIsPlaying) {
                    doPlay();
                } else {
                    doPause();
                }
            }
        });

        mFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.handleFullscreen();
            }
        });

        mIsPrepared = false;
        mIsPlaying = false;
        mWasPlaying = false;
        mIsFullscreen = false;
        mIsManuallySettingTime = false;
        mCurrentTime = mParameters.getDefaultStartTime();
        setLoading(true);
    }

    /**
     * Play runs first so the ticker and pause icon start, then is undone if needed. On a
     * re-preparation, such as after toggleFullscreen, the earlier playing state decides; on the
     * first preparation, the autoplay setting does. A false fromUser changes only the controller's
     * own state and never calls the listener.
     */
    public void onVideoPrepared(boolean fromUser) {
        boolean wasPlaying = mWasPlaying;
        boolean wasPrepared = mIsPrepared;
        mIsPrepared = true;
        setLoading(false);
        doPlay(fromUser);
        if (wasPrepared) {
            if (!wasPlaying) {
                mPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                doPause(fromUser);
            }
        } else {
            if (!mParameters.getAutoPlay()) {
                mPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                doPause(fromUser);
            }
        }
    }

    /**
     * Reposts itself only while mIsPlaying is true, so a pause or stop ends the chain at the next
     * tick. During a drag the display is left to the touch handler, but the chain keeps running.
     */
    private Runnable onEverySecond = new Runnable() {

        @Override
        public void run() {

            if (mIsPlaying) {

                if (!mIsManuallySettingTime) {
                    // Max is reset from the listener on each tick, so progress and duration share
                    // one scale in milliseconds.
                    mProgress.setMax(mListener.getDuration());
                    mProgress.setProgress(mListener.getCurrentTime());
                    mTime.setText(getTime(mListener.getCurrentTime()));
                    mDuration.setText(getTime(mListener.getDuration()));

                    // Places the selector at the fill's edge. On a 600 px bar, 30000 of 120000 ms
                    // gives x = 150.
                    setTimeSelector((float) mProgress.getWidth() * (float) mListener.getCurrentTime() / (float) mListener.getDuration());
                }

                postDelayed(onEverySecond, 1000);
            }
        }
    };

    public void doPlay() {
        doPlay(true);
    }

    /**
     * Ignored until prepared or when already playing, and a tick still pending from before a pause
     * is removed, so the ticker is never posted twice. Only a user-originated call tells the
     * listener to play and seek to the remembered position.
     */
    public void doPlay(boolean fromUser) {
        if (!mIsPrepared || mIsPlaying) {
            return;
        }

        // The mWasPlaying value set here is what a later re-preparation uses to resume.
        mIsPlaying = true;
        mWasPlaying = true;

        mPlayPause.setImageResource(R.drawable.ic_pause_white_24dp);

        if (fromUser) {
            mListener.play();
            mListener.seekTo(mCurrentTime);
        }

        removeCallbacks(onEverySecond);
        postDelayed(onEverySecond, 1000);
    }

    public void doPause() {
        doPause(true);
    }

    /**
     * The position is saved first so the next user play resumes there. mIsPlaying is cleared in
     * every case, even when not prepared, which also stops the ticker at its next run.
     */
    public void doPause(boolean fromUser) {
        if (mIsPrepared) {
            if (mIsPlaying) {
                mCurrentTime = mListener.getCurrentTime();

                mPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);

                if (fromUser) {
                    mListener.pause();
                }
            }
        }

        mIsPlaying = false;
    }

    /**
     * Resets to the configured start position and clears both playing flags without calling the
     * listener. The pending tick then finds mIsPlaying false and does not repost.
     */
    public void doStop() {
        mCurrentTime = mParameters.getDefaultStartTime();
        mIsPlaying = false;
        mWasPlaying = false;
        mPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    /**
     * mWasPlaying is taken before doPause clears mIsPlaying, and mIsPrepared stays true. The
     * following onVideoPrepared therefore takes its re-preparation branch and restores play or
     * pause. Loading mode hides the controls until that call.
     */
    public void toggleFullscreen() {
        mIsFullscreen = !mIsFullscreen;
        mWasPlaying = mIsPlaying;
        mCurrentTime = mListener.getCurrentTime();
        doPause();
        setLoading(true);
        mFullscreen.setImageResource(mIsFullscreen ? R.drawable.ic_fullscreen_exit_white_24dp : R.drawable.ic_fullscreen_white_24dp);
        if (mListener != null) {
            mListener.toggleSize(mIsFullscreen);
        }
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * x is the centre point. Half the selector's width is subtracted so the selector sits centred
     * on that point.
     */
    private void setTimeSelector(float x) {
        mTimeSelector.setX(x - (float) (mTimeSelector.getWidth()) / 2.0f);
    }

    /**
     * The fullscreen button stays hidden when the parameters disable it, even after loading ends.
     * The selector is repositioned from the bar's own progress and max.
     */
    private void setLoading(boolean loading) {
        mPlayPause.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mFullscreen.setVisibility(loading || !mParameters.getShowFullscreen() ? View.INVISIBLE : View.VISIBLE);
        mVideoProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        mTimeSelector.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        setTimeSelector((float) mProgress.getWidth() * (float) mProgress.getProgress() / (float) mProgress.getMax());
    }

    /**
     * Formats milliseconds as m:ss, minutes counted past 60 (an hour and 2 minutes is 62:00).
     */
    private String getTime(int millis) {
        // For 65432 ms: 65432 / 60000 gives 1 minute and 65432 / 1000 % 60 gives 5 seconds, padded
        // to 1:05.
        int minutes = millis / 60000;
        int seconds = millis / 1000 % 60;
        return seconds < 10 ? minutes + ":0" + seconds : minutes + ":" + seconds;
    }

    /**
     * Implemented by the host. The controller treats every time passed through these methods as
     * milliseconds, the unit getTime formats.
     */
    public interface Listener {

        void play();

        void pause();

        int getDuration();

        int getCurrentTime();

        void seekTo(int time);

        void toggleSize(boolean fullscreen);

        void handleFullscreen();

        void toggleControllerVisibility(boolean visible);
    }
}
