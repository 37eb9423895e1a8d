/*
 * Runs the app's start so a person can see it. It brings up the in-process BackendServer and
 * launches the splash as a fresh install. It builds whatever activity the splash starts, saves a
 * PNG of it, then taps skip. It builds the MainActivity that follows, lets it run for five seconds
 * and saves a PNG of home.
 */
package com.brirarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of the start (README): starts the backend stand-in, launches the LAUNCHER activity
 * through the Application class as the manifest says, follows the screens it leads to, and writes a
 * screenshot of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        Intent next = AppDriver.startFromSplash();
        // The next screen is known only by the class name in the splash's intent, so it is loaded
        // by name; asSubclass throws if that class is not an Activity.
        Activity slides = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        screenshot(slides, "target/start-1-slides.png");
        slides.findViewById(R.id.fr_splash_btn_skip).performClick();
        Intent main = shadowOf(slides).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // waitFor idles the main looper until its condition holds, so a condition on the clock
        // alone gives home about five seconds of replies and drawing.
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
        screenshot(home, "target/start-2-home.png");
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080 by 1920 pixels, then drawn into
        // a bitmap of that size, so every picture has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
