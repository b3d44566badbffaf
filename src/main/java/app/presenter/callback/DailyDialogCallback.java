package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.DailyPresenter;

public class DailyDialogCallback implements DailyPresenter.DailyLoadTask.DailyLoadListener {

    public final DailyPresenter presenter;

    public DailyDialogCallback(DailyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called before the load starts; nothing needs doing then.
     */
    public void onPrepare() {

    }

}
