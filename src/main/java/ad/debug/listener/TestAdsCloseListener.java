/*
 * Closes the test ads screen by finishing the held AdsDebugTestAdsActivity when the attached view
 * is clicked.
 */
package ad.debug.listener;

import android.view.View;

import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;

public class TestAdsCloseListener implements View.OnClickListener {
    public final AdsDebugTestAdsActivity activity;

    public TestAdsCloseListener(AdsDebugTestAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
