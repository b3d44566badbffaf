/*
 * Robolectric tests of DailyActivity's path from a locked picture, through a rewarded video, to
 * ColorFillActivity. setUp preloads ads, waits for the reward ad, clears screens already started
 * and opens the picture, so each test starts with the ad screen's intent queued. watchAdFor runs
 * FullScreenAdActivity for a set time and closes it. The tests cover a full watch, half a watch
 * and a fresh install.
 */
package app.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import app.core.MainPrefs;
import app.core2.BaseApplication;
import app.startup.AdPreloadModule;
import com.rennonix.paintist.BundledConfig;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.activity.DailyActivity;
import standin.FullScreenAdActivity;

/** A locked picture picked from a list opens unlocked only once its rewarded video was watched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RewardedColorFillActivityTest {

    private Application application;
    private DailyActivity activity;
    /**
     * Fixed data for one locked picture, which setUp passes to openColorFill.
     */
    private final ColorFillInfo picture = new ColorFillInfo("p1", 1, true, false, true, true, true, "2020-01-02",
            "res1", "d.png", "s.svg", "b.png", "c.png", "g.gif", new ArrayList<>());

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        BundledConfig.load(application);
        // Starts the ad preload at app creation, so the reward ad is ready once the main looper
        // idles below.
        new AdPreloadModule().onAppCreate(application);
        activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isRewardAdReady());
        // Drops screens started while the activity was set up, so the next started one is the ad.
        shadowOf(application).clearNextStartedActivities();
        activity.openColorFill(picture, "daily");
    }

    /** Plays the video for the given time, then the user closes the ad. */
    private void watchAdFor(long millis) {
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FullScreenAdActivity> ad = Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup();
        // Advances the main looper clock while the ad is up: the full VIDEO_MILLIS leads to the
        // reward in these tests and half of it does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ad.get().finish();
        ad.pause().stop().destroy();
        // A final idle lets callbacks posted during close and destroy run before the test checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureOpensUnlockedAfterTheVideoIsWatched() {
        watchAdFor(FullScreenAdActivity.VIDEO_MILLIS);
        // Read from the activity's shadow, since DailyActivity starts the colouring screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ColorFillActivity.class.getName(), intent.getComponent().getClassName());
        // Defaulting to false means a missing extra fails the test.
        assertTrue(intent.getBooleanExtra("extra_after_ads", false));
    }

    @Test
    public void pictureStaysLockedWhenTheVideoIsClosedEarly() {
        watchAdFor(FullScreenAdActivity.VIDEO_MILLIS / 2);
        // No colouring screen starts; a dialog with this tag is added instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ViewRewardVideoNotCompletedDialogFragment"));
    }

    @Test
    public void freshInstallAsksToTryOrWatchWithNoPictureChosen() {
        // Installed today with no picture finished: the first open asks to try or watch.
        MainPrefs.setInstallTime(application, System.currentTimeMillis());
        // A null picture with today's install time leads to the ask-or-try dialog.
        activity.openColorFill(null, "daily");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RewardAskOrTryDialogFragment"));
    }
}
