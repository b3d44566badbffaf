/*
 * Closes the ads debug screen by finishing the held AdsDebugActivity when the view it is attached
 * to is clicked.
 */
package ad.debug.listener;

import android.view.View;

import com.welvelix.common.ad.debug.AdsDebugActivity;

public class AdsDebugCloseListener implements View.OnClickListener {
    public final AdsDebugActivity activity;

    public AdsDebugCloseListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
