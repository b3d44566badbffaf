/*
 * Runs the app's start-up under Robolectric and checks what it leaves in MainPrefs. A first start
 * records version code 11302 and a non-zero install time. A start over an older stored version
 * raises the version code but keeps the stored install time.
 */
package com.rennonix.paintist.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.MainPrefs;
import com.rennonix.paintist.ServerApplication;

/** The version checks of the app's start: a fresh install and an update reach the start-up modules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApplication.class)
public class MainApplicationTest {

    @Test
    public void aFreshInstallIsRecordedWithThisVersion() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(11302, MainPrefs.getVersionCode(app));
        assertNotEquals(0L, MainPrefs.getInstallTime(app));
    }

    @Test
    public void anOlderStoredVersionIsMigratedWithoutANewInstall() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        MainPrefs.setVersionCode(app, 11200);
        MainPrefs.setInstallTime(app, 5L);
        // Calling onCreate again reruns the start-up checks against the planted prefs, since
        // Robolectric already ran it once when it built the application.
        app.onCreate();
        assertEquals(11302, MainPrefs.getVersionCode(app));
        assertEquals(5L, MainPrefs.getInstallTime(app));
    }
}
