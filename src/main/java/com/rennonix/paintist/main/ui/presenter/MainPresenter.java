/*
 * Presenter for a ThemeView whose only behaviour is asking DailyReportController, when a view
 * attaches, to report if needed, using that view's context.
 */
package com.rennonix.paintist.main.ui.presenter;

import app.ui.contract.EmptyView;
import app.ui.contract.ThemeView;
import app.core2.Logger;
import app.report.DailyReportController;
import app.kit.common.ui.mvp.presenter.MvpPresenter;

public class MainPresenter extends MvpPresenter<ThemeView> implements EmptyView {
    static {
        Logger.getLogger(MainPresenter.class);
    }

    @Override
    public void attachView(ThemeView view) {
        DailyReportController.getInstance().reportIfNeeded(view.getContext());
    }
}
