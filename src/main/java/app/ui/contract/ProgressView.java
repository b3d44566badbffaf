/*
 * Presenter contract that shows or hides a progress indicator.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface ProgressView extends BasePresenter {
    void setProgressVisible(boolean visible);
}
