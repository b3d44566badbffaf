package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;

/**
 * Listener for the explore load task; its start triggers nothing here.
 */
public class PresenterStateListener implements ExplorePresenter.ExploreLoadTask.ExploreListener {
    public final ExplorePresenter presenter;

    public PresenterStateListener(ExplorePresenter presenter) {
        this.presenter = presenter;
    }

    public void onPrepare() {
    }
}
