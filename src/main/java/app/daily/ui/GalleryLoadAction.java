/*
 * Unfinished-picture load callback that only keeps a reference to its owning list fragment;
 * onAction has an empty body.
 */
package app.daily.ui;

public class GalleryLoadAction implements MinePicListFragment.UnfinishedPicLoader.UnfinishedLoadCallback {

    public final MinePicListFragment owner;

    public GalleryLoadAction(MinePicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
    }
}
