/*
 * Marker presenter contract that adds nothing to BasePresenter.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface EmptyView extends BasePresenter {
}
