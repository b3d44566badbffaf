/*
 * Starts the guided colour fill for a CanvasView: showColorFill stores the picture to load, and
 * startColorFill loads its SVG in guide mode through an SvgLoadTask that reports to
 * NoviceGuideCallback.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.content.Context;

import com.rennonix.paintist.main.model.ColorFillInfo;

import app.share.SvgLoadTask;
import app.presenter.callback.NoviceGuideCallback;
import app.ui.contract.CanvasView;
import app.ui.contract.ColorFillStartView;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.kit.common.ui.mvp.presenter.MvpPresenter;

public class NoviceGuidePresenter extends MvpPresenter<CanvasView> implements ColorFillStartView {
    public ColorFillInfo fillInfo;
    public SvgLoadTask task;
    public final SvgLoadTask.LoadCallback taskCallback = new NoviceGuideCallback(this);

    static {
        Logger.getLogger(NoviceGuidePresenter.class);
    }

    @Override
    public void showColorFill(ColorFillInfo fillInfo) {
        this.fillInfo = fillInfo;
    }

    @Override
    public void startColorFill(Context context) {
        CanvasView view = getView();
        if (view == null) {
            return;
        }
        view.setLoading(true);
        view = getView();
        if (view == null) {
            return;
        }
        // Any earlier task is cancelled and its callback cleared, so only the new task holds
        // taskCallback.
        if (task != null) {
            task.cancel(true);
            task.callback = null;
        }
        // fillInfo must have been set through showColorFill first, or this line throws.
        task = new SvgLoadTask(view.getContext(), fillInfo.getId(), fillInfo.getType());
        task.guideMode = true;
        task.callback = taskCallback;
        TaskExecutor.execute(task, new String[0]);
    }
}
