package com.welvelix.common.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rennonix.paintist.BundledConfig;
import com.rennonix.paintist.ServerApplication;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import app.config2.RemoteConfig;
import app.core2.NamedKey;
import app.update.ui.UpdateDialogFragment;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** The update prompt that the main screen's start shows from the remote config's com_AppUpdate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class UpdateControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Later tests read the bundled config defaults again. */
    @After
    public void restoreBundledConfig() {
        BundledConfig.load(app);
    }

    @Test
    public void aNewerVersionIsPromptedUntilSkipped() throws Exception {
        // A newer version: the main screen's start prompts to update.
        configNewVersion("OpenUrl", "");
        UpdateDialogFragment prompt = startMainScreen();
        assertNotNull(prompt);
        assertEquals(app.getString(R.string.update), ((TextView) prompt.getView().findViewById(R.id.btn_positive)).getText());

        // Skip keeps that version skipped: the next start shows nothing.
        prompt.getView().findViewById(R.id.btn_skip).performClick();
        idle();
        assertEquals(11400L, UpdateController.getInstance().preferences.getLong(app, "SkippedLatestVersionCode", 0L));
        assertNull(startMainScreen());
    }

    @Test
    public void aVersionDownloadedInTheBackgroundIsInstalled() throws Exception {
        // The first start downloads the new version in the background (the server's p_sun.svg stands for the apk).
        configNewVersion("DownloadBackground", ServerApplication.SERVER.url() + "/paintist/source/p_sun.svg");
        assertNull(startMainScreen());
        Intent download = null;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            if (service.filterEquals(new Intent(app, DownloadBackgroundService4Update.class))) {
                download = service;
            }
        }
        Robolectric.buildService(DownloadBackgroundService4Update.class, download).create().startCommand(0, 1);
        idle();
        assertTrue(new File(UpdateController.getDownloadDir(app), "p_sun.svg").exists());

        // The next start offers to install it, and Install opens the installer on its file.
        UpdateDialogFragment prompt = startMainScreen();
        TextView install = prompt.getView().findViewById(R.id.btn_positive);
        assertEquals(app.getString(R.string.install), install.getText());
        shadowOf(app).clearNextStartedActivities();
        install.performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content", installer.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Skip on the install prompt keeps that version skipped too.
        startMainScreen().getView().findViewById(R.id.btn_skip).performClick();
        idle();
        assertEquals(11400L, UpdateController.getInstance().preferences.getLong(app, "SkippedLatestVersionCode", 0L));
    }

    /**
     * Daily checks: starts within a day of the last check show nothing and do not push the next check back,
     * so the first start a day after the last check prompts.
     */
    @Test
    public void aDailyCheckPromptsADayAfterTheLastCheckHoweverOftenTheAppStarts() throws Exception {
        configNewVersion("OpenUrl", "", "Daily");
        NamedKey preferences = UpdateController.getInstance().preferences;
        long hour = 60 * 60 * 1000L;
        preferences.putLong(app, "LastCheckTime", System.currentTimeMillis() - 23 * hour);
        assertNull(startMainScreen());

        // Two hours later a day has passed since that check (the app reads the wall clock, so its stored time moves back).
        preferences.putLong(app, "LastCheckTime", preferences.getLong(app, "LastCheckTime", 0L) - 2 * hour);
        assertNotNull(startMainScreen());
    }

    /** The config server announces version 11400 (this build is 11302), checked at each launch. */
    private static void configNewVersion(String mode, String url) {
        configNewVersion(mode, url, "Launch");
    }

    /** The config server announces version 11400 (this build is 11302), checked as often as frequency says. */
    private static void configNewVersion(String mode, String url, String frequency) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("com_AppUpdate",
                "{\"LatestVersionCode\":11400,\"LatestVersionName\":\"1.1.400\",\"LatestVersionFrequencyMode\":\"" + frequency + "\","
                        + "\"LatestVersionUpdateMode\":\"" + mode + "\",\"LatestVersionDownloadUrl\":\"" + url + "\"}"));
        RemoteConfig.onFrcRefreshed();
    }

    private static UpdateDialogFragment startMainScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return (UpdateDialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
    }

    /** Downloads run on real threads and post back to the main looper: give them time. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }
}
