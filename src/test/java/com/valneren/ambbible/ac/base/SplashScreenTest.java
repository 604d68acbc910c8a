/*
 * Tests the splash delay and the home screen it leads to. Advancing the main looper by 2900 ms
 * starts nothing, and another 200 ms starts HomeMenuActivity and finishes the splash, so the delay
 * lies between 2900 and 3100 ms. A home built from that intent shows its six buttons with
 * listeners and text, and starts nothing by itself. Back pressed during the delay stops the home
 * menu from being started.
 */
package com.valneren.ambbible.ac.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.HomeMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashOpensHomeMenuAfterItsWaitAndHomeShowsSixButtons() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // peekNextStartedActivity leaves the queue untouched, so a start seen here would still be
        // there for the later read.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());

        // Home is built from the intent the splash produced, so any extras the splash put on it
        // reach home as they would on a device.
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, next).setup().get();
        int[] ids = {R.id.btn_bible, R.id.btn_bible_verses, R.id.btn_dictionary, R.id.btn_bible_game,
                R.id.btn_download_app, R.id.btn_daily_bible_verses};
        for (int id : ids) {
            Button button = home.findViewById(id);
            // Each button must be on screen, have a click listener and show text; the three checks
            // are folded into one boolean.
            assertEquals(true, button.isShown() && button.hasOnClickListeners() && button.getText().length() > 0);
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashOpensNoHomeMenuLater() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Back goes through the OnBackPressedDispatcher, then the clock is advanced 3100 ms, past
        // the delay measured in the first test.
        splash.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
