package app.ui.mvp.view;

import android.os.Bundle;

import app.core2.mvp.factory.PresenterFactory;
import app.core2.mvp.view.PresenterHolder;
import app.ui.base.ThemedTabActivity;
import app.ui.mvp.presenter.BasePresenter;

/**
 * Activity whose presenter is created from its PresenterBinding annotation: the presenter takes
 * the activity as its view in onCreate and drops it in onDestroy.
 */
public abstract class PresenterActivity<P extends BasePresenter> extends ThemedTabActivity implements PresenterView {

    public final PresenterHolder<P> presenterHolder = new PresenterHolder<>(
            PresenterFactory.forViewClass(getClass())
    );

    /**
     * The bound presenter, or null when the activity has no binding.
     */
    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterHolder.create(savedInstanceState, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterHolder.start();
    }

    @Override
    public void onStop() {
        presenterHolder.stop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterHolder.save(outState);
    }

    @Override
    public void onDestroy() {
        presenterHolder.destroy(isFinishing());
        super.onDestroy();
    }
}
