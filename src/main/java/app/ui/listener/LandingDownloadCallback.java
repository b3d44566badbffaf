package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.LandingActivity;

import app.coloring.core.main.download.FileDownloader;
import app.base.text.util.StringUtils;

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
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onSuccess(File output) {
        LandingActivity.logger.debug("downloadSuccess ===> " + output.getName());
    }

    @Override
    public void onError(String message) {
        // The failure message is logged with a prefix and is not shown to the user.
        StringUtils.logWithPrefix("downloadFailed ===> ", message, LandingActivity.logger);
    }
}
