/*
 * Tracks the SVG download of a color-fill picture for a ColorFillPresenter. Start, success and
 * failure each log an analytics event with the picture id, and success and failure add the elapsed
 * whole seconds. Progress fills the lower half of the scale that the bottom download continues. On
 * success an unlocked picture goes on to download its bottom file through the presenter, while a
 * locked one moves straight to loading the fill data.
 */
package app.presenter.callback;

import android.content.Context;
import android.os.SystemClock;

import com.rennonix.paintist.main.ui.presenter.ColorFillPresenter;

import app.core2.analytics.Analytics;
import app.coloring.core.main.download.FileDownloader;
import app.media.util.StoragePaths;
import app.ui.contract.ColorFillCanvasView;
import app.base.text.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ColorFillSvgDownloadCallback implements FileDownloader.DownloadListener {

    public final ColorFillPresenter presenter;
    /**
     * Chooses the success path: true inserts the bottom-file download before the fill data is
     * loaded.
     */
    public final boolean isUnlocked;
    /**
     * Used only on the unlocked success path, to resolve the bottom file's storage path and start
     * its download.
     */
    public final Context context;

    public long startTime;

    public ColorFillSvgDownloadCallback(ColorFillPresenter presenter, boolean isUnlocked, Context context) {
        this.presenter = presenter;
        this.isUnlocked = isUnlocked;
        this.context = context;

        this.startTime = 0;
    }

    @Override
    public void onStart() {
        // With no view, onStart returns before showFinish, before startTime is set and before the
        // start event is logged, so startTime stays 0.
        final ColorFillCanvasView view = presenter.getView();
        if (view == null) {
            return;
        }

        view.showFinish();

        this.startTime = SystemClock.elapsedRealtime();
        Analytics.getInstance().logEvent("file_svg_download_start", Analytics.AnalyticsParams.of(ColorFillPresenter.getColorFillInfo(presenter).getId()));
    }

    /**
     * Progress p becomes p/2, e.g. 1.0 gives 0.5, the point at which the bottom download's p/2 +
     * 0.5 begins.
     */
    @Override
    public void onProgress(float progress) {
        final ColorFillCanvasView view = presenter.getView();
        if (view == null) {
            return;
        }

        // The svg download covers the first half of the overall progress
        view.setZoom((progress) / 2F);
    }

    @Override
    public void onError(String error) {
        ColorFillPresenter.LOG.error("downloadFailed ==> " + error);

        // Same whole-second figure as the bottom download: elapsed milliseconds divided by 1000
        // and truncated.
        long costSeconds = Math.abs(SystemClock.elapsedRealtime() - this.startTime) / 1000;
        Analytics analytics = Analytics.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("value1", ColorFillPresenter.getColorFillInfo(presenter).getId());
        params.put("time", String.valueOf(costSeconds));
        analytics.logEvent("file_svg_download_fail", params);

        final ColorFillCanvasView view = presenter.getView();
        if (view == null) {
            return;
        }

        view.clearCanvas();
    }

    @Override
    public void onSuccess(File target) {
        ColorFillPresenter.LOG.info(StringUtils.prefixed("onDownloadSuccess ==> ").append(target.getAbsolutePath()).toString());

        long costSeconds = Math.abs(SystemClock.elapsedRealtime() - this.startTime) / 1000;
        Analytics analytics = Analytics.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("value1", ColorFillPresenter.getColorFillInfo(presenter).getId());
        params.put("time", String.valueOf(costSeconds));
        analytics.logEvent("file_svg_download_success", params);

        // The bottom file path comes from StoragePaths for this picture id; the presenter starts
        // that download, and this callback does nothing further.
        if (isUnlocked) {
            File file = StoragePaths.getBottomFile(this.context, ColorFillPresenter.getColorFillInfo(presenter).getId());
            ColorFillPresenter.triggerDownloadBottom(this.presenter, context, file);
            return;
        }
        ColorFillPresenter.triggerLoadColorFillData(this.presenter);
    }

}
