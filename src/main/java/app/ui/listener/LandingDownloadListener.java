package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.LandingActivity;

import app.coloring.core.main.download.FileDownloader;
import app.base.text.util.StringUtils;

import java.io.File;

public class LandingDownloadListener implements FileDownloader.DownloadListener {
    public LandingDownloadListener(LandingActivity activity) {}

    /**
     * Start and progress are ignored; only the outcome is logged.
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
        // The failure message is logged with a prefix.
        StringUtils.logWithPrefix("downloadFailed ===> ", message, LandingActivity.logger);
    }
}
