package app.update.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.ads.util.AndroidUtils;
import app.coloring.core.main.download.FileDownloader;
import app.framework.common.util.NetworkUtils;

import com.welvelix.common.appupdate.UpdateController;

import java.io.File;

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
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(NetworkUtils.getFileUri(activity, new File(versionInfo.filePath)),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } else if (versionInfo.updateMode == UpdateController.UpdateMode.DownloadForeground) {
            versionInfo.filePath = UpdateController.getApkFilePath(activity, versionInfo.downloadUrl);
            FileDownloader.download(versionInfo.downloadUrl, "update_apk", true, new File(versionInfo.filePath),
                    new ApkDownloadListener(activity.getApplicationContext(), versionInfo));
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

    /**
     * Hands the apk downloaded in the foreground to the installer.
     */
    public static class ApkDownloadListener implements FileDownloader.DownloadListener {
        public final android.content.Context context;
        public final UpdateController.VersionInfo versionInfo;

        public ApkDownloadListener(android.content.Context context, UpdateController.VersionInfo versionInfo) {
            this.context = context;
            this.versionInfo = versionInfo;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onError(String error) {
            UpdateController.getInstance().onDownloadStopped(versionInfo);
        }

        @Override
        public void onSuccess(File target) {
            UpdateController.getInstance().installApk(context, versionInfo);
        }
    }
}
