/*
 * Share-task listener that shows a custom toast with the R.string.w6 message on the host dialog's
 * activity once the task completes. It ignores the title and image path, and onPrepare does
 * nothing.
 */
package app.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.helper.AppUtils;
import app.media.util.Options;
import app.share.ShareImageTask;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ErrorCallback implements ShareImageTask.ShareListener {
    public final JigsawCompleteDialog host;

    public ErrorCallback(JigsawCompleteDialog host) {
        this.host = host;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onComplete(String title, String imagePath) {
        FragmentActivity activity = host.getHostActivity();
        // Skipped when the host has no activity.
        if (activity != null) {
            Options.OptionsBuilder builder = new Options.OptionsBuilder();
            builder.message = host.getString(R.string.w6);
            builder.enabled = true;
            AppUtils.showCustomToast(activity, new Options(builder));
        }
    }
}
