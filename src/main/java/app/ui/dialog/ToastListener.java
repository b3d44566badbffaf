/*
 * Share listener that shows string w6 as a long toast on the host's activity when sharing
 * completes; nothing is shown when the host has no activity, and path and description are ignored.
 */
package app.ui.dialog;

import android.app.Activity;
import android.widget.Toast;

import app.share.ShareImageTask;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ToastListener implements ShareImageTask.ShareListener {
    public final ColorResultFragment host;

    public ToastListener(ColorResultFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete(String contentPath, String description) {
        Activity activity = host.getActivity();
        if (activity != null) {
            Toast.makeText(activity, activity.getString(R.string.w6), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPrepare() {

    }
}
