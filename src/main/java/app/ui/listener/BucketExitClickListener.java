/*
 * Closes the bucket overlay on the coloring screen when its exit control is clicked, logging an
 * analytics event first.
 */
package app.ui.listener;

import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core2.analytics.Analytics;

public class BucketExitClickListener implements View.OnClickListener {
    public final ColorFillActivity activity;

    public BucketExitClickListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().logEvent("click_bucket_exit", null);
        ColorFillActivity.hideBucketOverlayOf(activity);
    }
}
