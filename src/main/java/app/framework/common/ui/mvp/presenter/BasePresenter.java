package app.framework.common.ui.mvp.presenter;

import app.kit.common.ui.mvp.presenter.MvpPresenter;

/**
 * The presenter base under the name some presenters extend it by; all of it is in MvpPresenter.
 */
public abstract class BasePresenter<V> extends MvpPresenter<V> {
}
