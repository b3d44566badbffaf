package lib.toolkit.core.permissionguide.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import lib.toolkit.core.permissionguide.AppInfo;

/**
 * A tap on the guide's picture closes the guide and opens the app's settings page, where the
 * battery and background options of the phone are found.
 */
public class AntiKilledClickListener implements View.OnClickListener {
    public final DialogFragment fragment;
    public final AppInfo appInfo;

    public AntiKilledClickListener(DialogFragment fragment, AppInfo appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        fragment.dismissAllowingStateLoss();
    }
}
