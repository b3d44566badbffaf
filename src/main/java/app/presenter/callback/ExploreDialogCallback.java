package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;

public class ExploreDialogCallback implements ExplorePresenter.DailyListTask.DailyListListener {

    public final ExplorePresenter presenter;

    public ExploreDialogCallback(ExplorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dismissal needs no handling; the method only satisfies the listener interface.
     */
    @Override
    public void onDismiss() {

    }

}
