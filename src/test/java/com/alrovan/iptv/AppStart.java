/*
 * Smoke run with no assertions. It builds MainActivity, swaps in the activity it launched (if
 * any), and lets the main looper drain. Then it draws the window's decor view into an ARGB bitmap,
 * saves it as a PNG and prints each non-empty text found in the view tree.
 */
package com.alrovan.iptv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alrovan.iptv.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README: mvn test -Dtest=AppStart): Robolectric creates TvApp and
 * launches MainActivity, follows the activity it starts, writes target/start-screen.png of the
 * foreground screen and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity foreground = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first started activity is followed; it is rebuilt from that same Intent so its
        // extras reach the new activity.
        Intent next = shadowOf(foreground).getNextStartedActivity();
        if (next != null) {
            foreground = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs queued main-thread work so the drawing below includes posted updates.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = foreground.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so this depends
        // on setup() having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Foreground: " + foreground.getClass().getSimpleName() + ", screen: target/start-screen.png");
        // Empty texts are skipped, so only real labels are printed.
        for (String text : TestSupport.texts(root)) {
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
    }
}
