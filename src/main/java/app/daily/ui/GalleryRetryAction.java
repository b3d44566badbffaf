/*
 * Finished-picture load callback that keeps a reference to its owning list fragment; its onAction
 * body is empty.
 */
package app.daily.ui;

public class GalleryRetryAction implements MinePicListFragment.FinishedPicLoader.FinishedLoadCallback {

    public final MinePicListFragment owner;

    public GalleryRetryAction(MinePicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
    }
}
