/*
 * View contract for the main list screen. It takes HomeAdapter art items and HorizontalArtAdapter
 * folder pairs, and supports refresh, loading and empty states.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.adapter.HomeAdapter;
import app.ui.adapter.HorizontalArtAdapter;
import app.ui.mvp.view.PresenterView;

import java.util.List;

public interface MainView extends PresenterView {
    void showEmpty();

    void refresh();

    void setLoading(boolean show);

    void showArtworkGroups(List<HomeAdapter.ArtItem> artworkGroup);

    void showFolderGroups(List<HorizontalArtAdapter.ArtPairItem> folderList);

    Context getContext();
}
