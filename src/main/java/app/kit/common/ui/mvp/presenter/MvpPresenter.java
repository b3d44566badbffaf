package app.kit.common.ui.mvp.presenter;

import java.lang.ref.WeakReference;

import app.ui.mvp.presenter.BasePresenter;
import app.ui.mvp.view.PresenterView;

/**
 * Base of the presenters: holds its view weakly from attachView until detachView, so a finished
 * screen is never kept alive by a running load.
 */
public abstract class MvpPresenter<V> implements BasePresenter {

    public WeakReference<V> viewRef;

    /**
     * The attached view, or null once it is detached or gone.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void attachView(PresenterView view) {
        attachView((V) view);
    }

    @Override
    public void detachView() {
        viewRef = null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
