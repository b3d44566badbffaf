/*
 * Drives PermissionHelper through RuntimePermissionRequestActivity using Robolectric's permission
 * switches. Each test registers a helper and asks it for the storage permissions, with a callback
 * that records the all flag. It takes the request screen's intent from the application's started
 * activities and builds that screen itself. Idling the main looper then shows whether the screen
 * displays its suggest dialog or finishes and reports. The helper is unregistered at the end.
 */
package com.welvelix.common.runtimepermissionguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.core2.permission.helper.PermissionHelper;
import app.media.util.StoragePermissions;

/** A missing storage permission is asked for through the request screen; a granted one is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuntimePermissionRequestActivityTest {

    @Test
    public void aMissingPermissionIsAskedForAndAGrantedOneIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper helper = new PermissionHelper(app, com.ironsource.sdk.mediation.R.string.app_name);
        // register comes before the request and unregister ends the test, bracketing the
        // callback's lifetime.
        helper.register();
        // Each callback appends its all flag, so the size counts how often the helper reported.
        List<Boolean> results = new ArrayList<>();

        shadowOf(app).denyPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        assertFalse(helper.hasPermissions(StoragePermissions.STORAGE_PERMISSIONS));
        // The helper starts the request screen instead of asking the system directly, and the next
        // line catches that start.
        helper.requestPermissions(StoragePermissions.STORAGE_PERMISSIONS, (granted, denied, all) -> results.add(all));
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimePermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        // Robolectric does not launch started activities, so the screen is built from the captured
        // intent.
        ActivityController<RuntimePermissionRequestActivity> asking =
                Robolectric.buildActivity(RuntimePermissionRequestActivity.class, request).setup();
        ShadowLooper.idleMainLooper();
        // The user is asked first: the screen stays and shows its suggest dialog.
        assertFalse(asking.get().isFinishing());
        assertNotNull(asking.get().getSupportFragmentManager()
                .findFragmentByTag("SuggestGrantRuntimePermissionDialogFragment"));
        assertTrue(results.isEmpty());

        // After the grant, the same request intent is replayed to a second screen.
        shadowOf(app).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        assertTrue(helper.hasPermissions(StoragePermissions.STORAGE_PERMISSIONS));
        RuntimePermissionRequestActivity granted =
                Robolectric.buildActivity(RuntimePermissionRequestActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        // Already granted: no dialog, the screen closes and reports all granted.
        assertTrue(granted.isFinishing());
        // One report in total: the first screen, still showing its dialog, never answered.
        assertEquals(1, results.size());
        assertTrue(results.get(0));
        helper.unregister();
    }

    @Test
    public void anInterruptedRequestIsNotReportedAsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper helper = new PermissionHelper(app, com.ironsource.sdk.mediation.R.string.app_name);
        helper.register();
        List<Boolean> results = new ArrayList<>();

        shadowOf(app).denyPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        helper.requestPermissions(StoragePermissions.STORAGE_PERMISSIONS, (granted, denied, all) -> results.add(all));
        RuntimePermissionRequestActivity asking = Robolectric.buildActivity(RuntimePermissionRequestActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment suggest = (DialogFragment) asking.getSupportFragmentManager()
                .findFragmentByTag("SuggestGrantRuntimePermissionDialogFragment");
        ((AlertDialog) suggest.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The system asks; the request is interrupted and answers with no results at all.
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        // An empty results array stands for an interrupted request. A check that every result is
        // granted would pass on it with nothing to check, so all must come out false instead.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        ShadowLooper.idleMainLooper();
        assertTrue(asking.isFinishing());
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        helper.unregister();
    }
}
