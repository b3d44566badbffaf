/*
 * Routes a click on the back view to the provider status activity's onBackPressed, so it takes the
 * same path as the system back key.
 */
package ad.debug.listener;

import android.view.View;

import com.welvelix.common.ad.debug.AdProviderStatusActivity;

public class ProviderStatusBackListener implements View.OnClickListener {
    public final AdProviderStatusActivity activity;

    public ProviderStatusBackListener(AdProviderStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
