/*
 * Base fragment that owns a presenter through a PresenterHolder and ties it to the fragment
 * lifecycle. The presenter state is restored and the view attached in onCreate, the presenter is
 * started in onStart and stopped in onStop, its state is saved under "presenter_state", and it is
 * destroyed in onDestroy. The fragment also offers a shared art-click report that logs analytics
 * and hands the click to ItemClickController.
 */
package app.daily.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ads.ui.RewardedColorFillActivity;
import app.challenge.net.ItemClickController;
import app.core2.analytics.Analytics;
import app.core2.mvp.factory.PresenterFactory;
import app.ui.mvp.presenter.BasePresenter;
import app.core2.mvp.view.PresenterHolder;
import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.ColorFillInfo;

import java.util.HashMap;

public abstract class PresenterFragment<P extends BasePresenter> extends Fragment implements PresenterView {

    /**
     * getClass() here returns the runtime subclass, so the factory picks the presenter for the
     * concrete fragment, not for this abstract base.
     */
    public final PresenterHolder<P> presenterHolder = new PresenterHolder<>(
            PresenterFactory.forViewClass(getClass())
    );


    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    /**
     * The three flags are sent as strings, so isNew true gives "is_new" = "true". The event is
     * logged before the controller handles the click.
     */
    public void reportArtClick(RewardedColorFillActivity<?> activity, ColorFillInfo item, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", item.getId());
        params.put("is_new", String.valueOf(item.isNew()));
        params.put("is_hot", String.valueOf(item.isHot()));
        params.put("need_unlock", String.valueOf(item.isNeedUnlock()));
        Analytics.getInstance().logEvent("click_art_item", params);
        ItemClickController.getInstance().onItemClick(activity, item, source);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The saved bundle reaches the holder before the presenter is requested below, so the
            // restored state is in place when the presenter is obtained.
            presenterHolder.restoreState(savedInstanceState.getBundle("presenter_state"));
        }

        // The return value is discarded. After this call the presenter field is read directly, and
        // it may still be null, in which case no view is attached.
        presenterHolder.getPresenter();
        final P presenter = presenterHolder.presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle("presenter_state", presenterHolder.saveState());
    }

    /**
     * Cancels pending fill checks first. The presenter is destroyed with the activity's finishing
     * flag, and destruction is skipped when getActivity() returns null.
     */
    @Override
    public void onDestroy() {
        ItemClickController.getInstance().cancelFillCheck();
        final Activity activity = getActivity();

        if (activity != null) {
            presenterHolder.destroy(activity.isFinishing());
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterHolder.start();
    }

    @Override
    public void onStop() {
        // stop runs before the superclass call, mirroring onStart where start runs after it, so
        // the presenter is active only while the fragment is started.
        presenterHolder.stop();
        super.onStop();
    }
}
