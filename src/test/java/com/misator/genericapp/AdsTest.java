/*
 * Runs the app's ad chains under Robolectric and reads their progress from the "AD_DEBUG" log tag.
 * One test walks from the launcher to the home list and into an article. It checks that every
 * placement was requested and that the in-read chain moves from Teads to Google after a no-ad
 * failure. Another forces a Teads fill and checks that the chain stops there. The last drives
 * activity lifecycles to check that an interstitial is requested only when the app returns to the
 * foreground over the main screen.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.misator.genericapp.activities.LauncherActivity;
import com.misator.genericapp.activities.MainActivity;
import com.misator.genericapp.didomi.DidomiManager;
import com.misator.genericapp.managers.ad.inread.InReadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import tv.teads.sdk.android.InReadAdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad chains from the home screen and the article, and the interstitial on foreground. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Each test starts from TestSupport.setUp with an empty log, so it reads only its own ad
     * messages.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        ShadowLog.clear();
    }

    private static List<String> adLogs() {
        return ShadowLog.getLogsForTag("AD_DEBUG").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void homeAndArticleRunEveryChain() throws Exception {
        // Follows the launcher's activity chain for up to 2000 ms, then taps the second row's
        // touch area (adapter position 1) to open an article.
        Activity main = TestSupport.follow(TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)), 2000);
        ((EasyRecyclerView) main.findViewById(R.id.article_list)).getRecyclerView()
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_touch).performClick();
        TestSupport.launch(TestSupport.nextStarted());
        TestSupport.idle(300);

        List<String> logs = adLogs();
        // containsAll ignores order; the thumbnail placement is expected to report error code 1.
        assertTrue(logs.toString(), logs.containsAll(Arrays.asList("[GOOGLE banner] ad requested",
                "[OGURY thumbnail] ad requested", "[OGURY thumbnail] on ad error with code 1",
                "[GOOGLE square] ad requested", "[GOOGLE native] ad requested", "[GOOGLE footer] ad requested")));
        // In-read: Teads first; its "no ad" moves the chain on to Google.
        int teads = logs.indexOf("[TEADS inRead] ad requested");
        int failed = logs.indexOf("[TEADS inRead] ad failed to load : No ad available");
        // indexOf gives -1 for a missing line, so 0 <= teads also requires the Teads request to be
        // logged. The order must then be Teads request, then its failure, then the Google request.
        assertTrue(logs.toString(), 0 <= teads && teads < failed && failed < logs.indexOf("[GOOGLE inRead] ad requested"));
    }

    @Test
    public void teadsFillAddsItsViewAndStopsTheChain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InReadView inRead = new InReadView(activity);
        // sFill is static, so it is reset in finally to keep other tests on the default no-fill
        // behaviour.
        InReadAdView.sFill = true;
        try {
            inRead.start("https://www.magazine.example/article");
            TestSupport.idle(200);
        } finally {
            InReadAdView.sFill = false;
        }
        // A fill adds exactly one child, the Teads view, and Google is never asked.
        assertEquals(1, inRead.getChildCount());
        assertTrue(inRead.getChildAt(0) instanceof InReadAdView);
        assertFalse(adLogs().contains("[GOOGLE inRead] ad requested"));
    }

    @Test
    public void interstitialOnForegroundOverMainNotLauncher() throws Exception {
        // commit writes the preference synchronously, so the launcher reads it when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(DidomiManager.PREF_FIRST_CALL_DIDOMI, true).commit();
        String requested = "[GOOGLE interstitial] ad requested";
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The app came to the foreground over the launcher.
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        Intent[] next = {null};
        // Waits up to 5 s for the launcher to start its next activity; the one-slot array lets the
        // lambda hand the intent out.
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null, 5000);
        assertFalse(adLogs().contains(requested));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // With the launcher destroyed and main stopped, no activity of the app is started any
        // more.
        launcher.pause().stop().destroy();
        main.pause().stop();
        // ProcessLifecycleOwner moves to the background state only after a short delay, hence the
        // one-second idle before checking for CREATED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        assertFalse(adLogs().contains(requested));
        // Restarting and resuming main brings the app back to the foreground over main, and only
        // then is the interstitial requested.
        main.restart().resume();
        TestSupport.idle(100);
        assertTrue(adLogs().contains(requested));
    }
}
