package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;

public class ExploreDialogCallback implements ExplorePresenter.DailyListTask.DailyListListener {

    public final ExplorePresenter presenter;

    public ExploreDialogCallback(ExplorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called before the load starts; nothing needs doing then.
     */
    public void onPrepare() {

    }

}
