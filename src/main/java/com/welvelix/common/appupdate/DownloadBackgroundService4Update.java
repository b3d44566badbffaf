/*
 * Hands one apk download per start request to FileDownloader and reports the result to the
 * UpdateController singleton. start packs the version info into an intent extra, and
 * onStartCommand reads it back and downloads to the version's file path. On success the controller
 * is asked to install; on error it is told the download stopped. Each outcome calls stopSelf with
 * its own start id, which stops the service only if no later start request has arrived.
 */
package com.welvelix.common.appupdate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.coloring.core.main.download.FileDownloader;

import java.io.File;

/**
 * Downloads a new version's apk to its file path; when done the update controller installs it
 * (an update the user started, which goes first in the queue) or keeps it for the next launch's
 * install prompt (a background update).
 */
public class DownloadBackgroundService4Update extends Service {

    public static void start(Context context, UpdateController.VersionInfo versionInfo) {
        Intent intent = new Intent(context, DownloadBackgroundService4Update.class);
        intent.putExtra(UpdateDialogActivity.versionInfoKey, versionInfo);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent itself is null-checked before the extra is read; a missing intent or extra
        // ends this start request at once.
        UpdateController.VersionInfo versionInfo = intent == null ? null
                : intent.getParcelableExtra(UpdateDialogActivity.versionInfoKey);
        if (versionInfo == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Only DownloadForeground passes true to the downloader; every other mode downloads with
        // false.
        boolean foreground = versionInfo.updateMode == UpdateController.UpdateMode.DownloadForeground;
        FileDownloader.download(versionInfo.downloadUrl, "update_apk", foreground, new File(versionInfo.filePath),
                new FileDownloader.DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onError(String error) {
                        UpdateController.logger.warning("Download apk failed: " + error);
                        // The failure is reported before stopping, so the controller hears of
                        // every failed download.
                        UpdateController.getInstance().onDownloadStopped(versionInfo);
                        stopSelf(startId);
                    }

                    @Override
                    public void onSuccess(File target) {
                        // The application context is used because it outlives this service, which
                        // stops right after.
                        UpdateController.getInstance().installApk(getApplicationContext(), versionInfo);
                        stopSelf(startId);
                    }
                });
        // START_NOT_STICKY: the system does not recreate the service for this request if the
        // process dies mid-download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
