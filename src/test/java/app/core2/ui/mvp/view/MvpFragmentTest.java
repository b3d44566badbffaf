package app.core2.ui.mvp.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import app.framework.common.ui.mvp.view.PresenterBinding;
import app.ui.contract.PanelView;
import app.ui.contract.TipView;

import com.rennonix.paintist.main.ui.presenter.GalleryPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A screen's presenter comes from its binding annotation, takes the screen as its view and is released when the screen finishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MvpFragmentTest {

    @PresenterBinding(GalleryPresenter.class)
    public static class TipScreen extends MvpFragment<TipView> implements PanelView {
    }

    @Test
    public void presenterIsBoundOnCreateAndReleasedOnDestroy() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TipScreen screen = new TipScreen();
        controller.get().getSupportFragmentManager().beginTransaction().add(screen, "tip").commitNow();

        GalleryPresenter presenter = (GalleryPresenter) screen.getPresenter();
        assertSame(screen, presenter.getView());

        controller.get().finish();
        controller.pause().stop().destroy();

        assertNull(presenter.getView());
        assertNull(screen.presenterHolder.presenter);
    }
}
