/*
 * Callback for FillInfoLoadTask that turns a finished load into an art-click report, but only
 * while the fragment's host activity is a DailyActivity; the start of a load does nothing.
 */
package app.daily.ui;

import androidx.fragment.app.FragmentActivity;

import app.share.FillInfoLoadTask;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.DailyActivity;
import com.rennonix.paintist.main.ui.fragment.DailyFragment;

public class DailyActivityItemListener implements FillInfoLoadTask.FillInfoCallback {
    public final DailyFragment fragment;

    public DailyActivityItemListener(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(ColorFillInfo info, String source) {
        FragmentActivity activity = fragment.getActivity();

        // getActivity() returns null once the fragment is detached, and instanceof is false for
        // null, so a late result is dropped without a report.
        if (activity instanceof DailyActivity) {
            fragment.reportArtClick((DailyActivity)activity, info,
                    source);
        }
    }

    @Override
    public void onStart() {

    }
}
