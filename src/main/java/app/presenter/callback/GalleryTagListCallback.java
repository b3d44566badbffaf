/*
 * Shows a loaded list of color-fill pictures in the MainView of a GalleryNewPresenter, wrapping
 * each ColorFillInfo in a HomeAdapter.ArtItem. Nothing happens for a null or empty list, or when
 * the presenter has no view.
 */
package app.presenter.callback;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.presenter.GalleryNewPresenter;

import app.daily.ui.TagContentFragment;
import app.ui.adapter.HomeAdapter;
import app.ui.contract.MainView;

import java.util.ArrayList;
import java.util.List;

public class GalleryTagListCallback implements TagContentFragment.LoadTask.LoadCallback {

    public final GalleryNewPresenter presenter;

    public GalleryTagListCallback(GalleryNewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The start of a load has no visible effect here.
     */
    @Override
    public void onLoadStart(String url) {
    }

    @Override
    public void onLoadFinished(List<ColorFillInfo> list, boolean isReOrder) {
        if (list == null || list.isEmpty()) {
            return;
        }

        final MainView view = presenter.getView();
        if (view == null) {
            return;
        }

        // Items keep the list's order, and each entry is wrapped without a null check; e.g. 3
        // infos give 3 ArtItems.
        List<HomeAdapter.ArtItem> items = new ArrayList<>();
        for (ColorFillInfo info : list) {
            items.add(new HomeAdapter.ArtItem(info));
        }
        view.showArtworkGroups(items);
    }

}
