/*
 * Completes a share-image task by passing the owner's activity, the id, the file path and
 * PictureShareFragment.getShareMimeType to ShareHelper's shared instance. The prepare step does
 * nothing.
 */
package app.ui.dialog;

import app.challenge.net.ShareHelper;
import app.share.ShareImageTask;

public class PackageShareListener implements ShareImageTask.ShareListener {
    public final PictureShareFragment owner;

    public PackageShareListener(PictureShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onComplete(String id, String path) {
        ShareHelper.getInstance().shareToPlatform(owner.getActivity(), id, path,
                PictureShareFragment.getShareMimeType(owner));
    }
}
