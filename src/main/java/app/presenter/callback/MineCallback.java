package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.MinePresenter;

public class MineCallback implements MinePresenter.MineLoadTask.FinishListener {

    public final MinePresenter presenter;

    public MineCallback(MinePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing to do on dismiss; the method only satisfies the listener interface.
     */
    @Override
    public void onDismiss() {

    }

}
