/*
 * Entry point for permission work. It requests the permission lists through PermissionManager with
 * a dialog styled from app resources, and it lazily creates and caches the checkers that the check
 * classes read. postPermissionCheck wraps a callback in PermissionCheckTask on the main handler,
 * and the task later calls reportPermissionGrant, which sends the result to Analytics.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import app.ads.util.AndroidUtils;
import app.core2.analytics.Analytics;
import app.core2.permission.PermissionCheckerFactory;
import app.core2.permission.PermissionDialogStyleBase;
import app.core2.permission.PermissionManager;
import app.core2.permission.PermissionSettings;
import app.core2.permission.checker.NamedPermission;
import app.core2.permission.checker.PermissionChecker;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class Permissions {

    public static void requestPermissions(Context context) {
        PermissionManager
                .getInstance()
                .request(new PermissionDialogStyle(context), permissions, optionalPermissions);
    }

    public static PermissionChecker getStorageChecker() {
        if (storageChecker == null) {
            // Created on first call and kept in the public field; later calls return the cached
            // checker unless something reassigns the field.
            storageChecker = PermissionCheckerFactory
                    .getInstance()
                    .create(1);
        }
        return storageChecker;
    }

    public static int[] permissions = {
    };
    public static int[] optionalPermissions = {
    };
    public static PermissionChecker storageChecker;

    public static PermissionChecker getBridgeChecker() {
        if (bridgeChecker == null) {
            // Same lazy caching as getStorageChecker; ConditionalPermissionCheck reads this
            // checker.
            bridgeChecker = PermissionCheckerFactory
                    .getInstance()
                    .create(8);
        }
        return bridgeChecker;
    }

    public static PermissionChecker bridgeChecker;
    /**
     * Filled lazily by DirectPermissionCheck rather than by a getter here.
     */
    public static PermissionChecker alternateChecker;
    public static Object usagePermission;

    public static boolean supportsRuntimePermission() {
        // True from API level 22 (LOLLIPOP_MR1) upward; ConditionalPermissionCheck answers false
        // below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isPermissionGranted(Context context) {
        NamedPermission permission = (NamedPermission) getStorageChecker();
        int state = permission.handler.getState(context, permission.name);
        // state 1 counts as granted; state -1 defers to the second check
        return state == 1 || (state == -1 && permission.handler.checkGranted(context, permission.name));
    }

    public static void openPermissionSettings(Activity activity) {
        PermissionSettings.open(activity);
    }

    public static void postPermissionCheck(String permissionName, PermissionCallback callback) {
        PermissionCheckTask task = new PermissionCheckTask(callback, permissionName);
        // The check and its analytics run 60,000 ms (one minute) after this call, on the thread
        // behind AndroidUtils.mainHandler.
        AndroidUtils.mainHandler.postDelayed(task, 60_000);
    }

    public static void reportPermissionGrant(String permissionName, boolean granted) {
        Map<String, String> params = new HashMap<>();
        // The event maps the permission name to "true" or "false". A denial also logs a second
        // event that maps the name to the device maker and SDK level joined by an underscore.
        params.put(permissionName, String.valueOf(granted));
        Analytics
                .getInstance()
                .logEvent("PermissionGrant", params);
        if (!granted) {
            Map<String, String> failParams = new HashMap<>();
            failParams.put(permissionName, Build.MANUFACTURER + "_" + Build.VERSION.SDK_INT);
            Analytics
                    .getInstance()
                    .logEvent("PermissionGrantFailDevice", failParams);
        }
    }

    public interface PermissionCallback {
        boolean isGranted();
    }

    private static class PermissionDialogStyle extends PermissionDialogStyleBase {
        public Context appContext;

        public PermissionDialogStyle(Context context) {
            // Keeps only the application context, so the style object holds no reference to an
            // activity passed in.
            appContext = context.getApplicationContext();
        }

        @Override
        public Drawable getIcon() {
            return ContextCompat.getDrawable(appContext, R.drawable.vk);
        }

        @Override
        public String getTitle() {
            return appContext.getString(com.ironsource.sdk.mediation.R.string.app_name);
        }

        @Override
        public Drawable getBanner() {
            return AppCompatResources.getDrawable(appContext, R.drawable.i4);
        }

        @Override
        public int getColor() {
            return ContextCompat.getColor(appContext, R.color.gz);
        }

    }

}
