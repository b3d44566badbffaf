/*
 * Looks up the device advertising ID, stores it on the debug activity, then posts a
 * MiscInfoCommentTask to the UI thread. If the lookup throws any of the caught exceptions, nothing
 * is stored or posted.
 */
package app.debug.listeners;

import com.rennonix.paintist.main.ui.activity.developer.MiscInfoDebugActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdIdFetcher implements Runnable {

    public final MiscInfoDebugActivity activity;

    public AdIdFetcher(MiscInfoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The lookup blocks and is not allowed on the main thread, which is why the UI step
            // below is posted with runOnUiThread rather than called directly.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            MiscInfoDebugActivity.setAdvertisingId(activity, adInfo != null ? adInfo.getId() : null);
            activity.runOnUiThread(new MiscInfoCommentTask(this));
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // The advertising ID stays unset when it can't be fetched.
        }
    }
}
