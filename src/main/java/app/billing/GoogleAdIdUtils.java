package app.billing;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.core2.Logger;

/**
 * Utility class for Google Advertising ID related operations.
 */
public final class GoogleAdIdUtils {

    public static final Logger logger = Logger.getLogger("GoogleAdIdUtils");

    /**
     * Synchronously retrieves the Google Advertising ID.
     *
     * @param context A context.
     * @return The Google Advertising ID string, or an empty string if unavailable.
     */
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            logger.logException(e);
        }
        if (adInfo != null) {
            return adInfo.getId();
        } else {
            return "";
        }
    }
}
