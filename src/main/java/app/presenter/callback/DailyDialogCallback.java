package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.DailyPresenter;

public class DailyDialogCallback implements DailyPresenter.DailyLoadTask.DailyLoadListener {

    public final DailyPresenter presenter;

    public DailyDialogCallback(DailyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dismissal needs no handling; the method only satisfies the listener interface.
     */
    @Override
    public void onDismiss() {

    }

}
