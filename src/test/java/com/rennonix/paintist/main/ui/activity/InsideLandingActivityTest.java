/*
 * Bounds the timeout of the landing screen when no app-open ad is shown. The activity must still
 * be running after 500 ms of looper time and be finishing after 1100 ms, so the timeout falls
 * between those two points.
 */
package com.rennonix.paintist.main.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.core2.BaseApplication;

/** The landing screen shown when the app comes back to the front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InsideLandingActivityTest {

    @Test
    public void finishesAfterItsTimeoutWhenNoAppOpenAdIsShown() {
        ActivityController<InsideLandingActivity> controller =
                Robolectric.buildActivity(InsideLandingActivity.class).setup();
        // Idling advances Robolectric's clock, so the delayed finish runs with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(controller.get().isFinishing());
    }
}
