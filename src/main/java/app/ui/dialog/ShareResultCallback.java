package app.ui.dialog;

import androidx.fragment.app.Fragment;

import app.challenge.net.ShareHelper;
import app.share.ShareImageTask;

/**
 * Hands ColorResultFragment's share image to ShareHelper, the task's key naming the platform.
 */
public class ShareResultCallback implements ShareImageTask.ShareListener {
    public final Fragment host;

    public ShareResultCallback(Fragment host) {
        this.host = host;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onComplete(String key, String path) {
        ShareHelper.getInstance().shareToPlatform(host.getActivity(), key, path, "image/*");
    }
}
