package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.LandingActivity;

import app.download.FileDownloader;
import common.text.StringUtils;

import java.io.File;

/**
 * Download result logging
 */
public class LandingDownloadCallback implements FileDownloader.DownloadListener {
    public LandingDownloadCallback(LandingActivity activity) {}

    /**
     * Start and progress are ignored; only the result is logged.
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
        // The failure message is logged with a prefix and is not shown to the user.
        StringUtils.logWithPrefix("downloadFailed ===> ", message, LandingActivity.logger);
    }
}
