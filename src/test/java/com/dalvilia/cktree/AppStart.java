/*
 * Runs the same steps as AppDriver.startMain but without its fresh-install resets, idling between
 * steps so startup work and server replies land before each picture.
 */
package com.dalvilia.cktree;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its manifest against the stand-in server, agrees to
 * the consent dialog as a first-time user, walks the four tabs and saves a PNG of each screen under
 * target/screens/. It is the start command, not part of the test suite (StartTest checks the start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity splash = AppDriver.launch();
        AppDriver.screenshot(splash, "1-splash-consent");
        AppDriver.click(splash, "btnYes");
        // No waitFor here: fixed pauses are what give each screen time to load before it is drawn.
        AppDriver.idle(1500);
        Activity main = AppDriver.follow(splash);
        AppDriver.idle(2000);
        AppDriver.screenshot(main, "2-main-home");
        String[] tabs = {"home", "template", "works", "mine"};
        androidx.recyclerview.widget.RecyclerView nav =
                (androidx.recyclerview.widget.RecyclerView) AppDriver.find(main, "rvHomeNavigation");
        // Position 0, home, is already shown after start, so the loop taps positions 1 to 3 and
        // names the files 3-main-template, 4-main-works and 5-main-mine.
        for (int i = 1; i < 4; i++) {
            nav.findViewHolderForAdapterPosition(i).itemView.performClick();
            AppDriver.idle(1500);
            AppDriver.screenshot(main, (i + 2) + "-main-" + tabs[i]);
        }
        System.out.println("screens saved under target/screens/");
    }
}
