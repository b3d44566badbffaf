package app.core2.mvp.view;

import android.os.Bundle;

import app.core2.mvp.factory.PresenterFactory;
import app.ui.mvp.presenter.BasePresenter;
import app.ui.mvp.view.PresenterView;

import java.util.HashMap;
import java.util.UUID;

/**
 * Keeps a screen's presenter: creates it from the factory, hands it on to the screen's next
 * instance when the screen is re-created, and destroys it when the screen finishes.
 */
public class PresenterHolder<P extends BasePresenter> {

    /**
     * Presenters of saved screens, by id, until the re-created screen takes them back.
     */
    public static final HashMap<String, BasePresenter> retained = new HashMap<>();

    public final PresenterFactory<P> factory;
    public P presenter;
    public String presenterId;

    public PresenterHolder(PresenterFactory<P> factory) {
        this.factory = factory;
    }

    /**
     * The presenter, created on first use; null when the screen has no presenter binding.
     */
    public P getPresenter() {
        if (presenter == null && factory != null) {
            presenter = factory.createPresenter();
        }
        return presenter;
    }

    /**
     * The screen's onCreate: takes back the presenter saved under "presenter_state" and gives it
     * the view.
     */
    public void create(Bundle savedInstanceState, PresenterView view) {
        if (savedInstanceState != null) {
            restoreState(savedInstanceState.getBundle("presenter_state"));
        }
        if (getPresenter() != null) {
            presenter.attachView(view);
        }
    }

    /** The screen's onSaveInstanceState. */
    public void save(Bundle outState) {
        outState.putBundle("presenter_state", saveState());
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        if (presenter != null) {
            if (presenterId == null) {
                presenterId = UUID.randomUUID().toString();
            }
            retained.put(presenterId, presenter);
            state.putString("presenter_id", presenterId);
        }
        return state;
    }

    /**
     * Takes back the presenter kept for the saved state; after a process restart none is kept and
     * getPresenter creates a new one.
     */
    @SuppressWarnings("unchecked")
    public void restoreState(Bundle state) {
        if (state == null || presenter != null) {
            return;
        }
        presenterId = state.getString("presenter_id");
        if (presenterId != null) {
            presenter = (P) retained.remove(presenterId);
        }
    }

    public void start() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    public void stop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * Drops the view. The presenter is destroyed too, unless the screen is not finishing and its
     * saved state keeps the presenter for the re-created screen.
     */
    public void destroy(boolean isFinal) {
        if (presenter == null) {
            return;
        }
        presenter.detachView();
        if (isFinal || presenterId == null || !retained.containsKey(presenterId)) {
            if (presenterId != null) {
                retained.remove(presenterId);
            }
            presenter.onDestroy();
            presenter = null;
        }
    }
}
