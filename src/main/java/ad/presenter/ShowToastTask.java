/*
 * Delayed debug-toast step scheduled by notifyShown; it does nothing if the presenter was
 * destroyed before it runs.
 */
package ad.presenter;

public class ShowToastTask implements Runnable {
    public final PresenterListener presenter;

    public ShowToastTask(PresenterListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.presenter.destroyed) {
            return;
        }
        AdPresenter.showToastOnce(presenter.presenter);
    }
}
