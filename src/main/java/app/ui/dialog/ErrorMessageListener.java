/*
 * Reacts to a finished share-image task by showing a custom toast with a fixed string resource,
 * but only while the owning fragment still has an activity. The prepare callback does nothing, and
 * the id and path passed to onComplete are ignored.
 */
package app.ui.dialog;

import androidx.fragment.app.FragmentActivity;

import app.core.helper.AppUtils;
import app.share.ShareImageTask;
import app.media.util.Options;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ErrorMessageListener implements ShareImageTask.ShareListener {
    public final PictureShareFragment owner;

    public ErrorMessageListener(PictureShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onComplete(String id, String path) {
        FragmentActivity activity = owner.getActivity();
        // getActivity() is null once the fragment is detached, so no toast is built then and
        // owner.getString is not reached without a context.
        if (activity != null) {
            Options.OptionsBuilder optionsBuilder = new Options.OptionsBuilder();
            optionsBuilder.message = owner.getString(R.string.w6);
            optionsBuilder.enabled = true;
            AppUtils.showCustomToast(activity, new Options(optionsBuilder));
        }
    }
}
