/*
 * Presenter contract to refresh settings and set their enabled state.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface SettingsView extends BasePresenter {
    void refresh();

    void setEnabled(boolean enabled);
}
