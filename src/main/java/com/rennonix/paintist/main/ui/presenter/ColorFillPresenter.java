/*
 * Presenter that opens one picture for colouring. It remembers the info passed to showColorFill,
 * and startColorFill then either loads the cached files at once or downloads them first. A type 0
 * picture needs only its folder and SVG file; any other type also needs a bottom image, so the SVG
 * download callback is told whether to fetch it next through downloadBottom. Loading runs an
 * SvgLoadTask on TaskExecutor. At most one task is kept, and each new load cancels and detaches
 * the previous one.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.content.Context;
import android.widget.Toast;

import com.rennonix.paintist.main.model.ColorFillInfo;

import app.challenge.net.StatsTracker;
import app.share.SvgLoadTask;
import app.coloring.core.main.download.FileDownloadHelper;
import app.presenter.callback.ColorFillAnimationCallback;
import app.presenter.callback.ColorFillBottomDownloadCallback;
import app.presenter.callback.ColorFillSvgDownloadCallback;
import app.ui.contract.ColorFillCanvasView;
import app.ui.contract.ColorFillView;
import app.media.util.StoragePaths;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.framework.common.ui.mvp.presenter.BasePresenter;

import java.io.File;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorFillPresenter extends BasePresenter<ColorFillCanvasView> implements ColorFillView {
    public static final Logger LOG = Logger.getLogger(ColorFillPresenter.class);
    /**
     * Current load task, or null before the first load; each loadColorFillData call replaces it.
     */
    public SvgLoadTask loadTask;
    /**
     * One completion callback, shared by every task this presenter starts.
     */
    public final SvgLoadTask.LoadCallback taskListener = new ColorFillAnimationCallback(this);
    /**
     * Set by showColorFill. startColorFill returns while it is null, but loadColorFillData,
     * downloadSvg and downloadBottom read it without a check, so it must be set before they run.
     */
    public ColorFillInfo colorFillInfo;

    public static ColorFillInfo getColorFillInfo(ColorFillPresenter presenter) {
        return presenter.colorFillInfo;
    }

    public static void triggerLoadColorFillData(ColorFillPresenter presenter) {
        presenter.loadColorFillData();
    }

    public static void triggerDownloadBottom(ColorFillPresenter presenter, Context context, File bottom) {
        presenter.downloadBottom(context, bottom);
    }

    @Override
    public void showColorFill(ColorFillInfo colorFillInfo) {
        this.colorFillInfo = colorFillInfo;
    }

    @Override
    public void startColorFill(Context context) {
        ColorFillCanvasView view = getView();
        if (view == null) {
            return;
        }
        if (colorFillInfo == null) {
            return;
        }
        // The open is recorded before any file check, so it counts whether the picture loads from
        // cache or is downloaded.
        StatsTracker.getInstance().recordPicOpened(view.getContext(), colorFillInfo.getId());
        File dir = StoragePaths.getFilesDirFile(view.getContext(), colorFillInfo.getId());
        File svg = StoragePaths.getSvgFile(view.getContext(), colorFillInfo.getId());
        // Example: a type 0 picture whose folder and SVG both exist loads at once; if either one
        // is missing, the SVG is downloaded with false, so no bottom image follows.
        if (colorFillInfo.getType() == 0) {
            if (dir.exists() && svg.exists()) {
                ColorFillCanvasView colorFillView = getView();
                if (colorFillView != null) {
                    colorFillView.setLoading(true);
                    loadColorFillData();
                }
            } else {
                downloadSvg(svg, false);
            }
        } else {
            // Other types also need the bottom image
            File bottom = StoragePaths.getBottomFile(view.getContext(), colorFillInfo.getId());
            // All three files must exist. A single missing bottom image sends the picture back
            // through the SVG download, which empties the folder first.
            if (dir.exists() && svg.exists() && bottom.exists()) {
                ColorFillCanvasView colorFillView = getView();
                if (colorFillView != null) {
                    colorFillView.setLoading(true);
                    loadColorFillData();
                }
            } else {
                downloadSvg(svg, true);
            }
        }
    }

    public final void loadColorFillData() {
        ColorFillCanvasView view = getView();
        if (view == null) {
            return;
        }
        // The old task is cancelled with interruption and its callback is dropped, so it cannot
        // deliver a result over the new task.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.callback = null;
        }
        loadTask = new SvgLoadTask(view.getContext(), colorFillInfo.getId(), colorFillInfo.getType());
        loadTask.callback = taskListener;
        // Fill data goes to the view attached when it arrives; if no view is attached, the data is
        // dropped.
        loadTask.fillDataListener = colorFillData -> {
            ColorFillCanvasView colorFillView = getView();
            if (colorFillView == null) {
                return;
            }
            colorFillView.showColorFillData(colorFillData);
        };
        // No arguments are passed; the task reads the picture id and type given to its
        // constructor.
        TaskExecutor.execute(loadTask, new String[0]);
    }

    public final void downloadSvg(File svg, boolean shouldDownloadBottom) {
        ColorFillCanvasView view = getView();
        if (view == null) {
            return;
        }
        // The view's loading flag is set to false here, the opposite of the cached path, which
        // sets it to true.
        view.setLoading(false);
        Context context = view.getContext();
        File file = new File(context.getFilesDir(), colorFillInfo.getId());
        // A missing folder is created. If mkdirs fails, a short toast is shown, but the download
        // is still started.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                LOG.warn("target file dir make failed!");
                Toast.makeText(context, context.getString(R.string.wr), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Clear stale files before downloading again
            for (File child : file.listFiles()) {
                child.delete();
            }
        }

        ColorFillSvgDownloadCallback callback = new ColorFillSvgDownloadCallback(this, shouldDownloadBottom, context);
        LOG.info(new StringBuilder().append("downloadFile: ").append(colorFillInfo.getUrlSvg()).toString());
        // The SVG is written to the given file under its own name. ColorFillSvgDownloadCallback
        // gets shouldDownloadBottom to decide whether the bottom image comes next.
        FileDownloadHelper.downloadFile(colorFillInfo.getUrlSvg(), svg.getName(), true, svg, callback);
    }

    /**
     * Fetches the bottom image into the given file, or goes straight to loading when that file is
     * already there.
     */
    public final void downloadBottom(Context context, File bottom) {
        ColorFillBottomDownloadCallback callback = new ColorFillBottomDownloadCallback(this);
        LOG.info(new StringBuilder().append("downloadFile: ").append(colorFillInfo.getUrlBottom()).toString());
        // An existing bottom file is never fetched again, although the URL is still logged; the
        // picture then loads from it (a download started for the picture before may have written
        // it since downloadSvg emptied the folder).
        if (!bottom.exists()) {
            FileDownloadHelper.downloadFile(colorFillInfo.getUrlBottom(), bottom.getName(), false, bottom, callback);
        } else {
            loadColorFillData();
        }
    }

}
