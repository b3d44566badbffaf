package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.LandingActivity;

import app.download.FileDownloader;
import common.text.StringUtils;

import java.io.File;

public class LandingDownloadListener implements FileDownloader.DownloadListener {
    public LandingDownloadListener(LandingActivity activity) {}

    /**
     * Start and progress are ignored; only the outcome is logged.
     */
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(float progress) {

    }

    @Override
    public void onDownloadSuccess(File output) {
        LandingActivity.logger.debug("downloadSuccess ===> " + output.getName());
    }

    @Override
    public void onDownloadFailed(String message) {
        // The failure message is logged with a prefix.
        StringUtils.logWithPrefix("downloadFailed ===> ", message, LandingActivity.logger);
    }
}
