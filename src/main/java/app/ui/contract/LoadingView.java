/*
 * Presenter contract that switches a loading indicator on or off.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface LoadingView extends BasePresenter {
    void setLoading(boolean isLoading);
}
