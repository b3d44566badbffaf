/*
 * Runs a runtime permission request for an array of permission strings passed by start(). If every
 * permission is already granted, onCreate ends at once through completeRequest(true). Otherwise it
 * shows a title bar and a non-cancelable dialog explaining why the permissions are needed.
 * requestOrOpenSettings either asks the system or, when a group is flagged as permanently denied,
 * opens the app's settings page. Both paths use request code 11145 and end in completeRequest,
 * which records the outcome and finishes. Denials marked "don't ask again" in
 * onRequestPermissionsResult are stored in PermissionSettings, and that flag steers later requests
 * to settings.
 */
package com.welvelix.common.runtimepermissionguide.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core2.Logger;
import app.common.base.resources.R;
import app.core2.permission.PermissionSettings;
import app.common.base.runtimepermission.helper.RuntimePermissionGuideRecorder;
import app.common.base.runtimepermission.listener.BackClickListener;
import app.common.base.runtimepermission.listener.CancelClickListener;
import app.common.base.runtimepermission.listener.GrantClickListener;
import app.common.base.runtimepermission.listener.ShowRationaleRunnable;
import app.common.base.runtimepermission.model.PermissionGroup;
import app.ui.base.ThemeAwareActivity;
import app.ratedialog.BaseDialogFragment;

import com.welvelix.common.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermissionRequestActivity extends ThemeAwareActivity {

    public static final Logger logger = Logger.create(RuntimePermissionRequestActivity.class);
    /**
     * Holds permission strings, not group objects, and is passed directly to
     * ActivityCompat.requestPermissions.
     */
    public String[] mPermissionGroups;
    /**
     * Both lists are created only after onCreate receives a non-null permission array.
     */
    public List<String> mGrantedPermissions;
    public List<String> mDeniedPermissions;
    /**
     * Used as a string resource id, both for the title bar and for the dialog's rationale text.
     */
    public int mFromActivity;

    /**
     * A backgroundColor of 0 keeps the layout's own background.
     */
    public static void start(Context context, String[] permissions, int fromActivity, int backgroundColor) {
        Intent intent = new Intent(context, RuntimePermissionRequestActivity.class);
        intent.putExtra("key_from_activity", fromActivity);
        intent.putExtra("key_permission_groups", permissions);
        intent.putExtra("background_color", backgroundColor);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void finishWithResult(RuntimePermissionRequestActivity activity, boolean grantResult) {
        activity.completeRequest(grantResult);
    }

    // Opens the app settings page if any permission can no longer be requested, otherwise requests them
    public static void requestOrOpenSettings(RuntimePermissionRequestActivity activity) {
        boolean openSettings = false;
        for (String permission : activity.mPermissionGroups) {
            // A permission with no known group also goes to settings, because its stored flag
            // cannot be looked up.
            PermissionGroup group = RuntimePermissionGuideRecorder.findGroup(permission);
            // The flag is keyed by group name; it is set to true when the user picked "don't ask
            // again" and cleared on a later grant.
            if (group == null || PermissionSettings.config.getBoolean(activity, PermissionSettings.buildKey(group.getName()), false)) {
                openSettings = true;
                break;
            }
        }
        if (openSettings) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Settings returns no result of its own, so onActivityResult rechecks the real
            // permission state under the same code.
            activity.startActivityForResult(intent, 11145);
            List<PermissionGroup> groups = new ArrayList<>();
            for (String permission : activity.mPermissionGroups) {
                // An unknown permission adds a null entry here.
                groups.add(RuntimePermissionGuideRecorder.findGroup(permission));
            }
            // The rationale is posted 500 ms after the settings page is launched, on the looper of
            // the calling thread.
            new Handler().postDelayed(new ShowRationaleRunnable(activity, groups), 500L);
        } else {
            ActivityCompat.requestPermissions(activity, activity.mPermissionGroups, 11145);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; only the current grant state of every permission decides the
        // outcome.
        if (requestCode == 11145) {
            boolean finalGranted = true;
            for (String permission : mPermissionGroups) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    finalGranted = false;
                    break;
                }
            }
            completeRequest(finalGranted);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void completeRequest(boolean grantResult) {
        // On the settings path, the granted and denied lists may still be empty when this is
        // recorded.
        RuntimePermissionGuideRecorder.recordResult(this, mGrantedPermissions, mDeniedPermissions, grantResult);
        if (grantResult) {
            // 允许权限
            for (String permission : mPermissionGroups) {
                PermissionGroup group = RuntimePermissionGuideRecorder.findGroup(permission);
                // Passing false clears the "don't ask again" flag, so the next request asks the
                // system again instead of opening settings.
                PermissionSettings.saveGranted(this, group, false);
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mPermissionGroups = intent.getStringArrayExtra("key_permission_groups");
        mFromActivity = intent.getIntExtra("key_from_activity", 0);
        // With no permission array, this returns without setting content or finishing, and both
        // lists stay null.
        if (mPermissionGroups == null) {
            return;
        }

        mGrantedPermissions = new ArrayList<>();
        mDeniedPermissions = new ArrayList<>();
        boolean isAllPermissionGranted = true;
        for (String permission : mPermissionGroups) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionGranted = false;
                break;
            }
        }

        if (isAllPermissionGranted) {
            // Every permission is recorded as granted, and the activity finishes without showing
            // any UI.
            mGrantedPermissions.addAll(Arrays.asList(mPermissionGroups));
            completeRequest(true);
            return;
        }

        setContentView(R.layout.activity_runtime_permission);

        int backgroundColor = intent.getIntExtra("background_color", 0);
        if (backgroundColor != 0) {
            View content = findViewById(R.id.content);
            content.setBackgroundColor(backgroundColor);
        }
        ArrayList<TitleBar.Item> rightItemList = new ArrayList<>();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        TitleBar.Configure configure = titleBar.getConfigure();
        configure.setTitle(TitleBar.TitleMode.View, mFromActivity);
        configure.setBackListener(new BackClickListener(this));
        configure.setItems(rightItemList);
        // Elevation 0 removes the title bar's shadow.
        TitleBar.setTitleBarElevation(titleBar, 0.0F);
        configure.apply();

        int titleResId = mFromActivity;
        SuggestGrantDialogFragment fragment = new SuggestGrantDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_key_title", titleResId);
        fragment.setArguments(bundle);
        // Being non-cancelable means the dialog can be closed only through its buttons.
        fragment.setCancelable(false);
        fragment.show(this, "SuggestGrantRuntimePermissionDialogFragment");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.debug("==> onRequestPermissionsResult");
        if (requestCode == 11145) {
            // An empty grantResults leaves both lists empty, which the check below treats as not
            // granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGrantedPermissions.add(permissions[i]);
                } else {
                    mDeniedPermissions.add(permissions[i]);
                }
            }

            // Any denial skips this branch. For example, grantResults [GRANTED, DENIED] puts one
            // permission in each list and goes on to the rationale check.
            if (grantResults.length > 0 && (mDeniedPermissions == null || mDeniedPermissions.isEmpty())) {
                logger.debug("All perms granted");
                completeRequest(true);
                return;
            }

            for (final String permission : mDeniedPermissions) {
                // A false answer right after a denial means the user chose "don't ask again".
                // Saving true then makes the next requestOrOpenSettings open the settings page.
                boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (show) {
                    logger.debug("Perms denied");
                } else {
                    logger.debug("Choose Don't Ask Again");
                    PermissionGroup group = RuntimePermissionGuideRecorder.findGroup(permission);
                    if (group != null) {
                        PermissionSettings.saveGranted(this, group, true);
                    }
                }
            }
            // The request completes as not granted even if some permissions were granted.
            completeRequest(false);
        }
    }

    public static class SuggestGrantDialogFragment extends BaseDialogFragment<RuntimePermissionRequestActivity> {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title resource id comes from mFromActivity and is formatted into the rationale
            // message.
            int titleResId = getArguments().getInt("arg_key_title");
            BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.grant_permission);
            builder.message = getString(R.string.rationale_runtime_permission, getString(titleResId));
            builder.setPositiveButton(R.string.grant, new GrantClickListener(this));
            builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
            return builder.create();
        }
    }
}
