/*
 * Tracks the bottom-file download of a color-fill picture for a ColorFillPresenter. onStart
 * records the start time and logs a start event with the picture id. Progress goes to the canvas
 * in the upper half of a scale shared with the SVG download. Success and failure each log an
 * analytics event with the picture id and the elapsed whole seconds; success then asks the
 * presenter to load the fill data, while failure clears the canvas.
 */
package app.presenter.callback;

import android.os.SystemClock;

import com.rennonix.paintist.main.ui.presenter.ColorFillPresenter;

import app.core2.analytics.Analytics;
import app.coloring.core.main.download.FileDownloader;
import app.ui.contract.ColorFillCanvasView;
import app.base.text.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ColorFillBottomDownloadCallback implements FileDownloader.DownloadListener {

    public final ColorFillPresenter presenter;

    /**
     * Set from SystemClock.elapsedRealtime in onStart and stays 0 until onStart runs.
     */
    public long startTime;

    public ColorFillBottomDownloadCallback(ColorFillPresenter presenter) {
        this.presenter = presenter;

        this.startTime = 0;
    }

    @Override
    public void onStart() {
        this.startTime = SystemClock.elapsedRealtime();
        Analytics.getInstance().logEvent("file_bottom_download_start", Analytics.AnalyticsParams.of(ColorFillPresenter.getColorFillInfo(presenter).getId()));
    }

    /**
     * Progress p is passed to setZoom as p/2 + 0.5, e.g. 0.4 gives 0.7, so this download continues
     * where the SVG download's p/2 ends at 0.5.
     */
    @Override
    public void onProgress(float progress) {
        final ColorFillCanvasView view = presenter.getView();
        if (view == null) {
            return;
        }

        // The bottom download covers the second half of the overall progress
        view.setZoom((progress) / 2F + .5f);
    }

    @Override
    public void onError(String error) {
        ColorFillPresenter.LOG.error("downloadFailed ==> " + error);

        // Whole seconds, truncated by integer division: a start at 10,000 ms and an error at
        // 12,999 ms gives 2. If onStart never ran, startTime is 0 and this is the full
        // elapsedRealtime.
        long costSeconds = Math.abs(SystemClock.elapsedRealtime() - this.startTime) / 1000;
        Analytics analytics = Analytics.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("value1", ColorFillPresenter.getColorFillInfo(presenter).getId());
        params.put("time", String.valueOf(costSeconds));
        analytics.logEvent("file_bottom_download_fail", params);

        // The failure event above is logged even when the view is gone; only clearing the canvas
        // needs a view.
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
        analytics.logEvent("file_bottom_download_success", params);

        // Success touches no view here; control goes back to the presenter to load the fill data.
        ColorFillPresenter.triggerLoadColorFillData(this.presenter);
    }

}
