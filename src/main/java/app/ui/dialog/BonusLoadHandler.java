/*
 * Handler that reacts to message 0 from BonusInfoCallback. It loads the parsed picture's draft URL
 * into the dialog's preview view with rounded corners. Other message codes are ignored, and
 * nothing loads once the dialog has no activity.
 */
package app.ui.dialog;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.core.helper.AppUtils;

public class BonusLoadHandler extends Handler {
    public final PicPreviewDialog dialog;

    public BonusLoadHandler(PicPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            FragmentActivity activity = dialog.getActivity();
            if (activity != null) {
                // BonusInfoCallback assigns colorFill before it sends message 0, so colorFill is
                // set here.
                AppUtils.getHelperForContext(activity)
                        .load(dialog.colorFill.getUrlDraft())
                        .transform(new BonusImageBlurTransformation(this))
                        .into(dialog.mPreView);
            }
        }
    }
}
