package app.update.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.ads.util.AndroidUtils;

import com.welvelix.common.appupdate.DownloadBackgroundService4Update;
import com.welvelix.common.appupdate.UpdateController;

/**
 * The update button: opens the new version's link or market page, downloads the apk and installs
 * it, or installs the apk already downloaded in the background, as the update mode says.
 */
public class PositiveClickListener implements View.OnClickListener {
    public final UpdateDialogFragment fragment;
    public final UpdateController.VersionInfo versionInfo;

    public PositiveClickListener(UpdateDialogFragment fragment, UpdateController.VersionInfo versionInfo) {
        this.fragment = fragment;
        this.versionInfo = versionInfo;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        UpdateController controller = UpdateController.getInstance();
        if (versionInfo.updateMode == UpdateController.UpdateMode.DownloadBackground) {
            UpdateController.startInstaller(activity, versionInfo.filePath);
        } else if (versionInfo.updateMode == UpdateController.UpdateMode.DownloadForeground) {
            versionInfo.filePath = UpdateController.getApkFilePath(activity, versionInfo.downloadUrl);
            DownloadBackgroundService4Update.start(activity, versionInfo);
        } else if (TextUtils.isEmpty(versionInfo.downloadUrl)) {
            AndroidUtils.openMarket(activity, activity.getPackageName(), null, null, null, true);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.downloadUrl)));
        }
        // A forced update keeps the dialog up until the new version is installed.
        if (!controller.isForceUpdate(versionInfo)) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
