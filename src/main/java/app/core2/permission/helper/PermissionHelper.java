/*
 * Lets a screen check runtime permissions and ask for missing ones by starting
 * RuntimePermissionRequestActivity, which reports back through a local broadcast.
 * requestPermissions stores one callback. The receiver, registered by register() for the result
 * action, hands the broadcast's granted and denied lists to that callback once. unregister() drops
 * any pending callback and the receiver, so later results are ignored.
 */
package app.core2.permission.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;

import java.util.List;

import app.common.base.runtimepermission.helper.RuntimePermissionGuideRecorder;

/**
 * Checks runtime permissions for one screen and asks for missing ones through
 * RuntimePermissionRequestActivity; register() before use, unregister() when the screen goes.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionResult(List<String> granted, List<String> denied, boolean allGranted);
    }

    public final Context context;
    /** Shown as the title of the request screen and named in its message. */
    public final int appNameResId;
    /**
     * Only one request is tracked. A second requestPermissions before the result replaces this
     * callback, and the earlier caller never hears back.
     */
    public PermissionCallback callback;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            PermissionCallback pending = callback;
            // Cleared before the call, so a result is delivered at most once. A callback that
            // starts a new request inside onPermissionResult keeps that new callback.
            callback = null;
            if (pending != null) {
                // Either list is null when the broadcast lacks that extra, and all_granted
                // defaults to false.
                pending.onPermissionResult(intent.getStringArrayListExtra("granted"),
                        intent.getStringArrayListExtra("denied"),
                        intent.getBooleanExtra("all_granted", false));
            }
        }
    };

    public PermissionHelper(Context context, int appNameResId) {
        this.context = context;
        this.appNameResId = appNameResId;
    }

    public void register() {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(RuntimePermissionGuideRecorder.ACTION_RESULT));
    }

    public void unregister() {
        callback = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array gives true.
        return true;
    }

    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        RuntimePermissionRequestActivity.start(context, permissions, appNameResId, 0);
    }
}
