/*
 * Presenter contract that starts or stops a refreshing indicator.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface RefreshView extends BasePresenter {
    void setRefreshing(boolean refreshing);
}
