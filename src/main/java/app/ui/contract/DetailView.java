package app.ui.contract;

import app.ui.mvp.view.PresenterView;

/**
 * Event list screen contract: the presenter ends its refresh spinner and shows its empty state.
 */
public interface DetailView extends PresenterView {
    void hideRefreshing();

    void showEmptyState();
}
