/*
 * Drives the VideoPlayer view through its public API inside plain host activities, at xhdpi
 * density. Each test builds a host, sets the player as content, calls setup (optionally with a
 * fullscreen container) and loads a video. It then idles the main looper so that posted fragment
 * transactions and callbacks run before anything is asserted. Every loader shows its player view
 * under R.id.video inside the fragment at R.id.fragment_container. The tests therefore reach those
 * views by id and use Robolectric shadows to fire prepared callbacks, read loaded URLs and web
 * clients, and check the fragment class, play state, layout and orientation.
 */
package com.brimelia.tools.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.brimelia.tools.videoplayer.common.dailymotion.DailymotionView;
import com.brimelia.tools.videoplayer.common.listeners.YouTubeListener;
import com.brimelia.tools.videoplayer.normal.*;
import com.brimelia.tools.videoplayer.support.*;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VideoPlayer library through its own API, as the README example uses it, in a plain host
 * activity: each loader with support and with framework fragments, play/pause/release, back and
 * fullscreen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class VideoPlayerTest {
    private static final String URL = "https://videos.example/clip.mp4";
    private static final String VAST = "https://ads.example/vast.xml";

    private static void idle() {
        // Advances the main looper's clock by one second, running every task posted or delayed
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The ad errors that the JW Player presenter logged. */
    private static List<String> adErrors() {
        // Only messages from the "VideoPlayer" tag that start with "onAdError tag" are kept. The
        // log is cleared before each JW Player load, so earlier loads do not count.
        return ShadowLog.getLogsForTag("VideoPlayer").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("onAdError tag")).collect(Collectors.toList());
    }

    private static AppCompatActivity host() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can commit right away.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void xmlAttributesConfigureThePlayer() {
        AppCompatActivity activity = host();
        // The attributes turn autoplay off, hide the fullscreen button, set a default start of
        // 3000 ms and set the text colour; #ff00ff00 is opaque green, so it matches Color.GREEN
        // below.
        VideoPlayer player = new VideoPlayer(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vp_autoplay, "false").addAttribute(R.attr.vp_showFullscreen, "false")
                .addAttribute(R.attr.vp_defaultStartTime, "3000").addAttribute(R.attr.vp_textColor, "#ff00ff00").build());
        activity.setContentView(player);
        player.setup(activity);
        player.loadNative(URL);
        idle();
        VideoView video = activity.findViewById(R.id.video);
        // The shadow VideoView never prepares on its own, so the captured prepared listener is
        // called by hand, with no MediaPlayer.
        shadowOf(video).getOnPreparedListener().onPrepared(null);

        assertFalse(player.isPlaying());
        // With autoplay off the video stays paused at the default start time, 3000 ms.
        assertEquals(3000, video.getCurrentPosition());
        assertEquals(Color.GREEN, ((TextView) activity.findViewById(R.id.controller_time)).getCurrentTextColor());
        // A false vp_showFullscreen leaves the fullscreen button INVISIBLE rather than GONE, while
        // the play/pause button stays visible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.controller_fullscreen).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controller_play_pause).getVisibility());
    }

    @Test
    public void supportFragmentsPlayEachKindOfVideo() {
        AppCompatActivity activity = host();
        VideoPlayer player = new VideoPlayer(activity);
        activity.setContentView(player);
        player.setup(activity);
        // The supplier looks up the fragment again at each check, because each load replaces it;
        // the classes are listed in the order in which loadEach loads the kinds of video.
        loadEach(activity, player, () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container),
                DailymotionSupportFragment.class, YoutubeSupportFragment.class, JWPlayerSupportFragment.class,
                JWPlayerClassicSupportFragment.class, NativeVideoSupportFragment.class, WebviewSupportFragment.class);
    }

    @Test
    public void frameworkFragmentsPlayEachKindOfVideo() {
        // A plain Activity, not an AppCompat one, makes the player use framework fragments, so the
        // same sequence checks the normal fragment classes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        activity.setContentView(player);
        player.setup(activity);
        loadEach(activity, player, () -> activity.getFragmentManager().findFragmentById(R.id.fragment_container),
                DailymotionNormalFragment.class, YoutubeNormalFragment.class, JWPlayerNormalFragment.class,
                JWPlayerClassicNormalFragment.class, NativeVideoNormalFragment.class, WebviewNormalFragment.class);
    }

    /**
     * types[i] is the expected fragment class for the i-th load: Dailymotion, YouTube, JW Player,
     * JW Player classic, native, then web view. Each load replaces the previous fragment in the
     * same container.
     */
    private static void loadEach(Activity activity, VideoPlayer player, Supplier<Object> fragment, Class<?>... types) {
        player.loadDailymotion("x7tgad0");
        idle();
        assertEquals(types[0], fragment.get().getClass());
        assertTrue(player.isPlaying());
        player.pause();
        idle();
        assertFalse(player.isPlaying());
        player.play();
        idle();
        assertTrue(player.isPlaying());

        // Collects the YouTube listener callbacks; after the autoplay and the pause the expected
        // text is "play pause ".
        StringBuilder events = new StringBuilder();
        player.loadYouTube("YOUTUBE_API_KEY", "M7lc1UVf-VE", new YouTubeListener() {
            public void onPause() { events.append("pause "); }
            public void onPlay() { events.append("play "); }
            public void onStop() { events.append("stop "); }
        });
        idle();
        assertEquals(types[1], fragment.get().getClass());
        assertTrue(player.isPlaying());
        player.pause();
        idle();
        assertEquals("play pause ", events.toString());

        // A VAST tag schedules a preroll; the stand-in's ad fails and the video goes on.
        VideoPlayer.initializeJWPlayerVast(VAST);
        // Clears the log so that adErrors() sees only this load's messages.
        ShadowLog.clear();
        player.loadJWPlayer(URL);
        idle();
        assertEquals(types[2], fragment.get().getClass());
        // The view is kept so its state can still be read after release has removed the fragment.
        JWPlayerView jw = activity.findViewById(R.id.video);
        assertTrue(adErrors().contains("onAdError tag: " + VAST));
        assertTrue(player.isPlaying());
        // Release must remove the fragment and leave the JW Player view, held from before, in the
        // IDLE state.
        player.release();
        idle();
        assertNull(fragment.get());
        assertEquals(PlayerState.IDLE, jw.getState());

        // With the tag reset, the next load must log no ad error and reach PLAYING.
        VideoPlayer.initializeJWPlayerVast("");
        ShadowLog.clear();
        player.loadJWPlayer(URL);
        idle();
        // The view is looked up again, because the new load created a new fragment with its own
        // player view.
        jw = activity.findViewById(R.id.video);
        assertEquals(List.of(), adErrors());
        assertEquals(PlayerState.PLAYING, jw.getState());
        assertTrue(player.isPlaying());

        player.loadJWPlayerClassic(URL);
        idle();
        assertEquals(types[3], fragment.get().getClass());
        assertTrue(player.isPlaying());

        player.loadNative(URL);
        idle();
        assertEquals(types[4], fragment.get().getClass());
        // The native loader hands the URL to the VideoView as it was given.
        assertEquals(URL, shadowOf((VideoView) activity.findViewById(R.id.video)).getVideoURIString());

        player.loadWebview(URL);
        idle();
        assertEquals(types[5], fragment.get().getClass());
        WebView web = activity.findViewById(R.id.video);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        player.release();
        idle();
        assertNull(fragment.get());
        // Releasing the web view player removes the fragment and destroys the WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void backLeavesFullscreenInTheActivityContent() {
        AppCompatActivity activity = host();
        VideoPlayer player = new VideoPlayer(activity);
        activity.setContentView(player);
        player.setup(activity);
        player.loadDailymotion("x7tgad0");
        idle();
        DailymotionView video = activity.findViewById(R.id.video);
        // base is the fragment container; fullscreen moves this view out of the player and back.
        View base = activity.findViewById(R.id.fragment_container);

        // Fullscreen moves the container into android.R.id.content, stretches the video to
        // MATCH_PARENT height and requests sensor landscape.
        video.tapFullscreenButton();
        idle();
        assertSame(activity.findViewById(android.R.id.content), base.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // A true result means the player consumed the back press. The container returns to the
        // player, the orientation request is cleared and the activity does not finish.
        assertTrue(player.onBackPressed());
        assertSame(player, base.getParent());
        // Back inline at 215dp (xhdpi: 430 px), whatever the fullscreen height was.
        assertEquals(430, video.getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullscreenInACustomContainer() {
        AppCompatActivity activity = host();
        FrameLayout root = new FrameLayout(activity);
        VideoPlayer player = new VideoPlayer(activity);
        FrameLayout container = new FrameLayout(activity);
        // The custom container starts GONE; fullscreen makes it visible, and back hides it again.
        container.setVisibility(View.GONE);
        root.addView(player);
        root.addView(container);
        activity.setContentView(root);
        // Passing a container makes fullscreen use it instead of the activity content.
        player.setup(activity, container);
        player.loadNative(URL);
        idle();
        VideoView video = activity.findViewById(R.id.video);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        View base = activity.findViewById(R.id.fragment_container);

        // performClick runs the handler at once, so the reparenting can be checked without idling.
        activity.findViewById(R.id.controller_fullscreen).performClick();
        assertSame(container, base.getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        // The moved video prepares again and goes on playing.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());
        // The time goes on counting minutes past the hour.
        video.seekTo(3725000);
        idle();
        assertEquals("62:05", ((TextView) activity.findViewById(R.id.controller_time)).getText().toString());
        assertTrue(player.onBackPressed());
        assertSame(player, base.getParent());
        assertEquals(View.GONE, container.getVisibility());

        // The web page's own fullscreen video goes into the same container, and the host is told.
        StringBuilder sizes = new StringBuilder();
        // Records each onSizeChanged value, so one enter and exit of the page's fullscreen video
        // yields "true false ".
        player.setListener(new VideoPlayer.Listener() {
            public void onSizeChanged(boolean isFullscreen) { sizes.append(isFullscreen).append(' '); }
            public void onControllerVisibilityChanged(boolean isVisible) { }
        });
        player.loadWebview(URL);
        idle();
        // Calling the web view's chrome client directly acts as the page asking for its own
        // fullscreen video.
        WebChromeClient chrome = shadowOf((WebView) activity.findViewById(R.id.video)).getWebChromeClient();
        View pageVideo = new View(activity);
        chrome.onShowCustomView(pageVideo, null);
        assertSame(container, pageVideo.getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        chrome.onHideCustomView();
        // Hiding the custom view detaches the page's view and hides the container again.
        assertNull(pageVideo.getParent());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals("true false ", sizes.toString());
    }
}
