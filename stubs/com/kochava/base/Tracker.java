// A stand-in for the Kochava tracker (com.kochava.base), which no registry serves: it keeps the
// configuration and the install referrer it is handed and logs them. With no Kochava server, no
// attribution ever arrives, so the attribution listener is kept but not called.
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public class Tracker {

    private static final String TAG = "KochavaTracker";

    static Configuration configuration;
    static String installReferrer;

    public static void configure(Configuration config) {
        configuration = config;
        Log.i(TAG, "configured, app guid " + config.appGuid);
    }

    static void setInstallReferrer(String referrer) {
        installReferrer = referrer;
        Log.i(TAG, "install referrer " + referrer);
    }

    public static class Configuration {
        final Context context;
        String appGuid;
        AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }
    }
}
