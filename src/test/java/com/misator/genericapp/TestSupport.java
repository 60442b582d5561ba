package com.misator.genericapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.misator.feedstub.FeedServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the start and the tests: the feed stand-in behind the base-URL setting, the startup
 * provider, and following the activities that the app starts while the main looper idles.
 */
public final class TestSupport {

    private static final String BASE_URL = "genericapp.base_url";
    private static final String SERVER = "feedstub.server";

    private TestSupport() {
    }

    /** Starts the feed stand-in (once per JVM, on the port the base URL names) and the startup provider. */
    public static void setUp() throws Exception {
        // Held in the system properties, which every test of the JVM shares, so the server starts
        // once.
        if (System.getProperties().get(SERVER) == null) {
            String url = System.getProperty(BASE_URL);
            FeedServer server = FeedServer.start(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
            // From here on the property names this server's own base URL.
            System.setProperty(BASE_URL, server.baseUrl());
            System.getProperties().put(SERVER, server);
        }
        // AppInitializer and ProcessLifecycleOwner are singletons: without this, the startup
        // provider reaches the owner in the JVM's first test only, and its counters are stale.
        for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
            field.setAccessible(true);
            // Both Sent flags true and both counters 0: the state of a process with no activity
            // started yet.
            field.set(ProcessLifecycleOwner.get(), name.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        // Clearing the singleton lets the provider below run the initializers again in this test.
        initializer.set(null, null);
        // The authority must match the manifest's, the application id followed by
        // ".androidx-startup".
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.misator.genericapp.androidx-startup");
    }

    /** Stops the feed stand-in, so that requests fail as offline; setUp starts it again. */
    public static void stopFeed() throws Exception {
        Object server = System.getProperties().remove(SERVER);
        // With no server running, remove gives null and this throws a NullPointerException.
        server.getClass().getMethod("stop").invoke(server);
    }

    /** Idles the main looper (its clock going on) until the condition holds, or fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each step moves the looper clock 20 ms; the real sleep below gives background
            // threads, such as network calls, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is tested after the condition, so a last check always follows the final
            // idle.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Idles the main looper for the given time. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // A do-while: at least one 20 ms step is taken even for ms of 0 or less.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The next activity intent started by the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity of an intent that the app started. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // The intent needs an explicit component; an implicit one gives null and a
        // NullPointerException.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup() takes the activity through create, start, resume and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Follows the app from the given activity: agrees to a consent notice, launches each activity
     * of the app that is started, until nothing new is started for a while. Returns the one in
     * front.
     */
    public static Activity follow(Activity activity, long quietMs) throws Exception {
        long quietEnd = System.currentTimeMillis() + quietMs;
        while (System.currentTimeMillis() < quietEnd) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The consent notice is accepted only while the launcher is in front; dialogs of later
            // screens are left alone.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && activity.getClass().getSimpleName().equals("LauncherActivity")) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next = nextStarted();
            // Intents to other packages are left unlaunched and don't restart the quiet window.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                // The earlier activity is not finished; each launch restarts the quiet window.
                activity = launch(next);
                quietEnd = System.currentTimeMillis() + quietMs;
            }
            Thread.sleep(20);
        }
        return activity;
    }

    /** The texts of the TextViews under the view that are not gone, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A gone view hides its whole subtree; invisible views are still collected.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
