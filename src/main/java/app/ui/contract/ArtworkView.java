/*
 * Presenter contract offering share and save actions for an artwork.
 */
package app.ui.contract;

import app.ui.mvp.presenter.BasePresenter;

public interface ArtworkView extends BasePresenter {
    void onShare();

    void onSave();
}
