/*
 * Runnable that calls refresh on the MainView given at construction, or does nothing when that
 * view is null.
 */
package app.presenter.callback;

import app.ui.contract.MainView;

public final class PresenterRunnableThree implements Runnable {

    private final MainView view;

    public PresenterRunnableThree(MainView view) {
        this.view = view;
    }

    @Override
    public final void run() {

        if (this.view != null) {
            this.view.refresh();
        }
    }

}
