/*
 * Starts the app under Robolectric, and follows the chain of started activities for up to 4000 ms.
 * It starts from the launcher, or, when the "link" system property is set, from PushActivity with
 * a view intent for that link. It prints the final activity's name and the texts under its decor
 * view, draws that view into a bitmap saved as target/screenshot.png, and, if the screen has a
 * drawer, opens it and prints the menu's texts. Native graphics mode makes the drawing produce
 * real pixels, and the fixed 360x640 dp xhdpi qualifiers give the same screen size on every run.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.misator.genericapp.activities.LauncherActivity;
import com.misator.genericapp.activities.PushActivity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (run by StartApp): the launcher, or PushActivity with the
 * "link" property, then each activity that follows; prints the screen's texts and writes a
 * screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        TestSupport.setUp();
        // An unset property gives the empty default, which selects the launcher.
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), PushActivity.class);
        Activity activity = TestSupport.follow(TestSupport.launch(intent), 4000);

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : TestSupport.texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes its size from the laid-out decor view, so the whole window is captured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // Opens the drawer without animation, then idles so the menu list is laid out before
            // its texts are read.
            drawer.openDrawer(GravityCompat.START, false);
            TestSupport.idle(300);
            System.out.println("Menu:");
            for (String text : TestSupport.texts(activity.findViewById(R.id.menu_list))) {
                System.out.println("  " + text);
            }
        }
    }
}
