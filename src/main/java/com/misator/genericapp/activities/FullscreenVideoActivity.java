/*
 * Plays one video full screen with the system bars hidden, starting from a given position. start
 * passes the video id and the position in milliseconds as intent extras. init connects the
 * controller first, then, 500 ms later, sets up the player view with those extras and jumps to the
 * position. The controller's play, seek and fullscreen callbacks are forwarded to the player view,
 * and leaving fullscreen just finishes the activity.
 */
package com.misator.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.misator.genericapp.R;
import com.misator.genericapp.videoplayer.views.PlayerControllerView;
import com.misator.genericapp.videoplayer.views.PlayerDailymotionView;

public class FullscreenVideoActivity extends BaseActivity implements PlayerControllerView.ControllerListener {

    /**
     * Extra keys shared by start and the delayed setup in init, which reads them back.
     */
    private static final String ARG_VIDEO_ID = "arg_video_id";
    private static final String ARG_TIME_MS = "arg_time_ms";
    private PlayerDailymotionView mPlayerView;
    private PlayerControllerView mPlayerController;


    public static void start(Context context, String videoId, long currentTimeMs) {
        Intent intent = new Intent(context, FullscreenVideoActivity.class);
        intent.putExtra(ARG_VIDEO_ID, videoId);
        intent.putExtra(ARG_TIME_MS, currentTimeMs);
        context.startActivity(intent);
    }

    @Override
    protected void preInit() {
        setImmersiveMode();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        handleOrientation();

        mPlayerController = findViewById(R.id.fullscreen_player_controller);
        // Registers this activity as the controller's listener, so togglePlaying, seekTo and
        // toggleFullscreen below receive its events.
        mPlayerController.setup(this, null);
        mPlayerController.forceAlwaysFullscreen(true);


        // Set up the player after a short delay
        mPlayerView = findViewById(R.id.fullscreen_player_view);
        // The player is set up 500 ms after init, on the view's message queue, rather than
        // immediately.
        mPlayerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String videoId = getIntent().getStringExtra(ARG_VIDEO_ID);
                // Without the extra the position defaults to 0, so playback starts from the
                // beginning.
                long currentTimeMs = getIntent().getLongExtra(ARG_TIME_MS, 0);
                mPlayerView.setup(null, mPlayerController, videoId);
                mPlayerView.jumpTo(currentTimeMs);
            }
        }, 500);

        // Taps on the full-screen overlay are handed to the controller.
        findViewById(R.id.fullscreen_player_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayerController.onClick();
            }
        });

        findViewById(R.id.video_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fullscreen_video;
    }

    @Override
    public void onControllerVisibilityChanged(boolean visible) {
        // not used
    }

    @Override
    public void onStop() {
        // The player view is told to stop before the base activity's onStop runs.
        mPlayerView.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can bring the system bars back, so the immersive flags are applied again
        // whenever the window regains focus.
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    @Override
    public void togglePlaying() {
        mPlayerView.togglePlaying();
    }

    @Override
    public void seekTo(long ms) {
        mPlayerView.jumpTo(ms);
    }

    @Override
    public void toggleFullscreen() {
        // Leaving fullscreen means closing this screen and returning to the activity that started
        // it.
        finish();
    }

    private void setImmersiveMode() {
        int visibility;
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat on, so older versions get the
        // same flags without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    private void handleOrientation() {
        // Follow the sensor in all four orientations
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

}
