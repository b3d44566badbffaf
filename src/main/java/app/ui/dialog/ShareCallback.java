package app.ui.dialog;

import app.challenge.net.ShareHelper;
import app.share.ShareImageTask;

public class ShareCallback implements ShareImageTask.ShareListener {

    public final JigsawCompleteDialog host;

    public ShareCallback(JigsawCompleteDialog host) {
        this.host = host;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onComplete(String title, String imagePath) {
        ShareHelper.getInstance().shareToPlatform(host.getActivity(), title, imagePath, "image/*");
    }
}
