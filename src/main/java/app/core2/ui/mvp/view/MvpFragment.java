package app.core2.ui.mvp.view;

import android.app.Activity;
import android.os.Bundle;

import app.core2.mvp.factory.PresenterFactory;
import app.core2.mvp.view.PresenterHolder;
import app.fragment.ThinkTabFragment;
import app.ui.mvp.presenter.BasePresenter;
import app.ui.mvp.view.PresenterView;

/**
 * Fragment whose presenter is created from its PresenterBinding annotation: the presenter takes
 * the fragment as its view in onCreate and is released in onDestroy.
 */
public abstract class MvpFragment<P extends BasePresenter> extends ThinkTabFragment implements PresenterView {

    public final PresenterHolder<P> presenterHolder = new PresenterHolder<>(
            PresenterFactory.forViewClass(getClass())
    );

    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    public P getBasePresenter() {
        return getPresenter();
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

    /**
     * The presenter is destroyed with the activity's finishing flag; without an activity nothing
     * is released.
     */
    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        if (activity != null) {
            presenterHolder.destroy(activity.isFinishing());
        }
        super.onDestroy();
    }
}
