/*
 * Reloads the DailyPresenter once this download ends, whether it succeeded or failed; a failure is
 * logged first. Start and progress are ignored.
 */
package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.DailyPresenter;

import app.coloring.core.main.download.FileDownloader;
import app.base.text.util.StringUtils;

import java.io.File;

public class DailyFirstDownloadCallback implements FileDownloader.DownloadListener {

    public final DailyPresenter presenter;

    public DailyFirstDownloadCallback(DailyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * A failure does not stop the reload; it only adds a log line before it.
     */
    @Override
    public void onError(String error) {
        StringUtils.logMessage("downloadFailed: =======>", error, DailyPresenter.LOG);
        DailyPresenter.reload(this.presenter);
    }

    @Override
    public void onSuccess(File target) {
        DailyPresenter.reload(this.presenter);
    }

}
