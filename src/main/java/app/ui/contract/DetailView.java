package app.ui.contract;

import app.ui.mvp.view.PresenterView;

/**
 * Detail screen contract that adds nothing to PresenterView.
 */
public interface DetailView extends PresenterView {
}
