/*
 * Empty presenter contract that adds nothing to BasePresenter.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface TipView extends BasePresenter {

}
