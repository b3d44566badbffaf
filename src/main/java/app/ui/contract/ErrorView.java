/*
 * Presenter contract that receives a text message to show.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface ErrorView extends BasePresenter {
    void showMessage(String message);
}
