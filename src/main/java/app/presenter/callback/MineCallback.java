package app.presenter.callback;

import com.rennonix.paintist.main.ui.presenter.MinePresenter;

public class MineCallback implements MinePresenter.ArtworkFinishTask.FinishListener {

    public final MinePresenter presenter;

    public MineCallback(MinePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called before the count starts; nothing needs doing then.
     */
    public void onDismiss() {

    }

}
