/*
 * Runs as a JUnit test only so that Robolectric can host the app. Both server properties point at
 * one AppServer on a free port, so login calls and WeChat token calls reach the same process. The
 * splash's timed jump is followed by building whatever activity it started, then the visible texts
 * are dumped and the decor view is drawn into a PNG.
 */
package com.midevia.smartwarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevia.smartwarm.activity.SplashActivity;
import com.midevia.smartwarm.server.AppServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README, not a test: starts the replacement server, launches the
 * launcher screen under Robolectric, lets the splash run, then prints the screen that is up with
 * its visible texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl then carries the real port number.
        AppServer server = AppServer.start(0);
        System.setProperty("smartwarm.server", server.baseUrl());
        System.setProperty("weixin.server", server.baseUrl());
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Screen: " + splash.getClass().getSimpleName());
            // Two seconds of main-looper time covers the splash delay, which StartTest places
            // between 1900 and 2000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // Idling again lets work posted during setup run before the texts and pixels are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + type.getSimpleName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // Native graphics mode makes drawing produce real pixels. The size comes from the
            // decor view after setup has laid it out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create folders, so the target directory must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth-first. isShown is false when the view or any ancestor is not
     * visible, so hidden branches are skipped whole, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
