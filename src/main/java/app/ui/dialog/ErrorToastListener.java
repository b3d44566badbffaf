/*
 * Share listener that, when the share task completes, shows a custom toast with string resource w6
 * on the fragment's activity. The path and description are ignored, and onPrepare does nothing.
 */
package app.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.helper.AppUtils;
import app.share.ShareImageTask;
import app.media.util.Options;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ErrorToastListener implements ShareImageTask.ShareListener {

    public final FinishArtFragment fragment;

    public ErrorToastListener(FinishArtFragment finishFragment) {
        this.fragment = finishFragment;
    }

    @Override
    public void onComplete(String contentPath, String description) {
        FragmentActivity activity = this.fragment.getActivity();
        // No toast is shown when the fragment has no activity.
        if (activity == null) return;
        // Options is built from a builder whose message and enabled fields are filled before the
        // Options(builder) constructor reads them.
        Options.OptionsBuilder builder = new Options.OptionsBuilder();
        builder.message = this.fragment.getString(R.string.w6);
        builder.enabled = true;
        AppUtils.showCustomToast(activity, new Options(builder));
    }

    /**
     * Nothing is done when sharing starts to prepare.
     */
    @Override
    public void onPrepare() {
    }
}
