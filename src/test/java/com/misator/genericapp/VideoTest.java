package com.misator.genericapp;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.support.NativeVideoSupportFragment;
import com.brimelia.tools.videoplayer.support.WebviewSupportFragment;
import com.brimelia.tools.videoplayer.support.YoutubeSupportFragment;
import com.google.gson.Gson;
import com.misator.genericapp.activities.ArticleActivity;
import com.misator.genericapp.activities.FullscreenVideoActivity;
import com.misator.genericapp.activities.OneArticleActivity;
import com.misator.genericapp.objects.Article;
import com.misator.genericapp.tools.Parser;
import com.misator.genericapp.videoplayer.views.PlayerDailymotionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article's videos: the "videos" section of the feed opened in the article pager as
 * the home list does, each video type through its player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static ArticleActivity open(String id) throws Exception {
        // The one-element array lets the callback store the list, and the loop below polls for it.
        Article[][] list = new Article[1][];
        // Asks for up to 50 items from offset 0 of the section, then turns the response's "list"
        // field into Article objects with Gson.
        Parser.getJsonObjectFromServer(Constant.BASE_URL + "/feed/section/videos/(offset)/0/(limit)/50", false,
                response -> list[0] = new Gson().fromJson(response.optString("list"), Article[].class), null);
        TestSupport.waitFor(() -> list[0] != null, 10000);
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        ArticleActivity.displayArticleActivity(home, new ArrayList<>(Arrays.asList(list[0])), id);
        // displayArticleActivity only starts an intent, and launch builds the activity from it
        // through setup().
        return (ArticleActivity) TestSupport.launch(TestSupport.nextStarted());
    }

    /** The page in front, or the player fragment in its VideoPlayer. */
    private static Fragment front(ArticleActivity activity, boolean player) {
        // The page in front is the one whose user-visible hint is set; get() throws if no page is
        // in front.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::getUserVisibleHint).findFirst().get();
        // The player fragment lives in the page's child manager, under R.id.fragment_container.
        return player ? page.getChildFragmentManager().findFragmentById(R.id.fragment_container) : page;
    }

    /** The player's fullscreen goes into the activity's content; back brings it back and stays. */
    private static void backLeavesFullscreenFirst(Activity activity, View player) {
        View base = player.findViewById(R.id.fragment_container);
        player.findViewById(R.id.controller_fullscreen).performClick();
        // Fullscreen moves the container itself under android.R.id.content rather than starting a
        // new activity.
        assertSame(activity.findViewById(android.R.id.content), base.getParent());
        activity.onBackPressed();
        assertSame(player, base.getParent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dailymotionPlaysInlineThenFullscreenAtItsTime() throws Exception {
        View video = open("1003").findViewById(R.id.article_dailymotion);
        PlayerDailymotionView player = video.findViewById(R.id.article_dailymotion_player);
        View playPause = video.findViewById(R.id.controller_play_pause);
        // Waits up to 5 s for the controls to show while the player is not paused.
        TestSupport.waitFor(() -> playPause.getVisibility() == View.VISIBLE && !player.getVideoPaused(), 5000);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Once playback has started, the progress view is hidden.
        assertEquals(View.INVISIBLE, video.findViewById(R.id.controller_progress).getVisibility());
        // A drag that a parent takes over ends like a release: the selector shrinks back.
        View timeBar = video.findViewById(R.id.controller_time_container);
        timeBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        timeBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 5, 0));
        // After the CANCEL the selector's scale must be back to 1.
        assertEquals(1f, video.findViewById(R.id.controller_time_selector).getScaleX(), 0);
        // 1.5 s of playback brings the position past 1 second before the pause.
        TestSupport.idle(1500);
        playPause.performClick();
        TestSupport.idle(100);
        assertTrue(player.getVideoPaused());
        double position = player.getPosition();
        assertTrue(position >= 1);

        video.findViewById(R.id.controller_fullscreen).performClick();
        Intent intent = TestSupport.nextStarted();
        assertEquals(FullscreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("x8m8jf2", intent.getStringExtra("arg_video_id"));
        // The time goes over in milliseconds: a pause at 1.52 s gives 1520.
        assertEquals((long) (position * 1000), intent.getLongExtra("arg_time_ms", 0));

        FullscreenVideoActivity fullscreen = (FullscreenVideoActivity) TestSupport.launch(intent);
        PlayerDailymotionView fullPlayer = fullscreen.findViewById(R.id.fullscreen_player_view);
        TestSupport.waitFor(() -> !fullPlayer.getVideoPaused(), 3000);
        // The cast truncates: from 1.52 the fullscreen player must be at 1 or later.
        assertTrue(fullPlayer.getPosition() >= (long) position);
        View click = fullscreen.findViewById(R.id.fullscreen_player_click);
        View bar = fullscreen.findViewById(R.id.controller_video_container);
        click.performClick();
        click.performClick();
        // Two taps on the click area leave the controller bar hidden, and a third tap shows it
        // again.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        click.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        fullscreen.findViewById(R.id.video_close).performClick();
        assertTrue(fullscreen.isFinishing());
    }

    @Test
    public void otherVideosPlayInTheVideoPlayer() throws Exception {
        // Article 1004 opens on its YouTube page; the idle lets the page's player fragment attach
        // and start.
        ArticleActivity activity = open("1004");
        TestSupport.idle(500);
        Fragment youtube = front(activity, true);
        // Searches every page fragment for a visible Dailymotion view, which is found only on the
        // Dailymotion page, and takes its WebView player; a page with no view or no such id would
        // throw here.
        View unseen = activity.getSupportFragmentManager().getFragments().stream().map(Fragment::getView)
                .map(v -> v.<View>findViewById(R.id.article_dailymotion)).filter(v -> v.getVisibility() == View.VISIBLE)
                .findFirst().get().findViewById(R.id.article_dailymotion_player);
        assertTrue(youtube instanceof YoutubeSupportFragment);
        // arg_url carries the YouTube video id rather than a full URL.
        assertEquals("M7lc1UVf-VE", youtube.getArguments().getString("arg_url"));
        assertEquals(Constant.YOUTUBE_KEY, youtube.getArguments().getString("arg_apikey"));
        assertTrue(((BaseVideoFragment) youtube).isPlaying());

        // The page left behind pauses its player.
        ViewPager pager = activity.findViewById(R.id.article_pager);
        // Item 2 is the page of article 1005, which plays in the native player.
        pager.setCurrentItem(2);
        TestSupport.idle(500);
        assertFalse(((BaseVideoFragment) youtube).isPlaying());
        // The Dailymotion page next to it, gone without ever being shown, destroyed its player.
        assertTrue(shadowOf((WebView) unseen).wasDestroyCalled());
        Fragment brightcove = front(activity, true);
        assertTrue(brightcove instanceof NativeVideoSupportFragment);
        VideoView nativeVideo = brightcove.getView().findViewById(R.id.video);
        // The native player's URI is the feed base URL plus the 720 file of article 1005.
        assertEquals(Constant.BASE_URL + "/video/1005-720.mp4", shadowOf(nativeVideo).getVideoURIString());

        // Fullscreen in the activity's content; back leaves it first, the next back leaves the screen.
        backLeavesFullscreenFirst(activity, front(activity, false).getView().findViewById(R.id.article_video_player));

        pager.setCurrentItem(3);
        TestSupport.idle(500);
        Fragment embed = front(activity, true);
        // Item 3 is an embed, which plays in a WebView fragment.
        assertTrue(embed instanceof WebviewSupportFragment);
        WebView web = embed.getView().findViewById(R.id.video);
        assertEquals("https://player.publisher.example/embed/1006", shadowOf(web).getLastLoadedUrl());
        // With no fullscreen open, a single back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneArticleBackLeavesFullscreenFirst() throws Exception {
        Article[] article = new Article[1];
        // The article endpoint returns a "list" array, and its first element is parsed as the
        // article.
        Parser.getJsonObjectFromServer(Constant.URL_ARTICLE + "1005", false,
                response -> article[0] = new Gson().fromJson(response.optJSONArray("list").optString(0), Article.class), null);
        TestSupport.waitFor(() -> article[0] != null, 10000);
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        OneArticleActivity.displayOneArticleActivity(home, article[0], false);
        OneArticleActivity activity = (OneArticleActivity) TestSupport.launch(TestSupport.nextStarted());
        TestSupport.idle(500);
        // OneArticleActivity has a single player, so it is found on the activity itself.
        backLeavesFullscreenFirst(activity, activity.findViewById(R.id.article_video_player));
    }
}
