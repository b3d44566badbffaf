/*
 * Presenter contract for showing and hiding a progress indicator.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface FinishView extends BasePresenter {

    void showProgress();

    void hideProgress();

}
