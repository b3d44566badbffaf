/*
 * Contract for a presenter-driven view that shows the finished-artwork details.
 */
package app.ui.contract;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.ArtworkFinishInfo;

public interface ArtworkFinishView extends PresenterView {
    void showArtworkFinish(ArtworkFinishInfo artworkFinishInfo);
}
