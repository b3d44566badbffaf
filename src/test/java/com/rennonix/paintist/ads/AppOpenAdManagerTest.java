package com.rennonix.paintist.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rennonix.paintist.BundledConfig;
import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.ui.activity.AboutActivity;
import com.rennonix.paintist.main.ui.activity.InsideLandingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.config2.RemoteConfig;
import app.core.MainPrefs;
import standin.FullScreenAdActivity;

/** The app-open ad shown when the app comes back to the front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class AppOpenAdManagerTest {

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Later tests read the bundled config defaults again. */
    @After
    public void restoreBundledConfig() {
        BundledConfig.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheFront() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The process lifecycle starts as its provider starts it on a device.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainPrefs.setLaunchTimes(app, 1);
        // The config server turns app-open ads on with an Admob unit, and the app takes the refresh.
        Map<String, Object> values = new HashMap<>();
        values.put("ads_IsAppOpenAdEnabled_V2", "true");
        values.put("ads_AppOpenAdUnitIds_V2", "[\"app-open-unit\"]");
        values.put("VendorInitData", "{\"Admob\":{\"appId\":\"admob-app\"}}");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
        RemoteConfig.onFrcRefreshed();

        // A screen of the app in front, with the ad loaded as the landing screen loads it.
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        AppOpenAdManager.getInstance().fetchAds(screen.get());
        idleFor(100);
        // Home, then back to the app.
        screen.pause().stop();
        idleFor(1000);
        shadowOf(app).clearNextStartedActivities();
        screen.restart().resume();

        Intent landing = shadowOf(app).getNextStartedActivity();
        assertNotNull(landing);
        assertEquals(InsideLandingActivity.class.getName(), landing.getComponent().getClassName());
        Robolectric.buildActivity(InsideLandingActivity.class, landing).setup();
        Intent ad = null;
        for (int i = 0; i < 50 && ad == null; i++) {
            Thread.sleep(20);
            idleFor(10);
            ad = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(ad);
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
    }
}
