/*
 * Starts the ExplorePresenter's recommend load once this download ends, on success and on failure
 * alike; a failure is logged first. Start and progress are ignored.
 */
package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;

import app.coloring.core.main.download.FileDownloader;
import app.base.text.util.StringUtils;

import java.io.File;

public class ExploreSecondDownloadCallback implements FileDownloader.DownloadListener {

    public final ExplorePresenter presenter;

    public ExploreSecondDownloadCallback(ExplorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * The failure is only logged; the recommend load still follows, as on success.
     */
    @Override
    public void onError(String error) {
        StringUtils.logMessage("downloadFailed: =======>", error, ExplorePresenter.LOG);
        ExplorePresenter.triggerLoadRecommend(presenter);
    }

    @Override
    public void onSuccess(File target) {
        ExplorePresenter.triggerLoadRecommend(presenter);
    }

}
