/*
 * Share listener that, when the share task completes, passes the fragment's activity, the content
 * path, the description and FinishArtFragment.mimeTypeOf for the fragment to
 * ShareHelper.shareToPlatform; onPrepare does nothing.
 */
package app.ui.dialog;

import app.challenge.net.ShareHelper;
import app.share.ShareImageTask;

public class ShareResultListener implements ShareImageTask.ShareListener {

    public final FinishArtFragment fragment;

    public ShareResultListener(FinishArtFragment finishFragment) {
        this.fragment = finishFragment;
    }

    @Override
    public void onComplete(String contentPath, String description) {
        ShareHelper.getInstance().shareToPlatform(this.fragment.getActivity(), contentPath, description, FinishArtFragment.mimeTypeOf(this.fragment));
    }

    @Override
    public void onPrepare() {
    }
}
