/*
 * Asks the DailyPresenter to show its cached recommendations once this download ends, on success
 * and on failure alike; a failure is logged first. Start and progress are ignored.
 */
package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.DailyPresenter;

import app.coloring.core.main.download.FileDownloader;
import app.base.text.util.StringUtils;

import java.io.File;

public class DailySecondDownloadCallback implements FileDownloader.DownloadListener {

    public final DailyPresenter presenter;

    public DailySecondDownloadCallback(DailyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * The error message is logged, then the same showCachedRecommend call as on success follows.
     */
    @Override
    public void onError(String error) {
        StringUtils.logMessage("downloadFailed: =======>", error, DailyPresenter.LOG);
        DailyPresenter.showCachedRecommend(this.presenter);
    }

    @Override
    public void onSuccess(File target) {
        DailyPresenter.showCachedRecommend(this.presenter);
    }

}
