// A stand-in for the GameAnalytics SDK (com.gameanalytics.sdk), which no registry serves: it keeps
// the activity it is started with.
package com.gameanalytics.sdk;

import android.app.Activity;

public class GAPlatform {

    static Activity activity;

    public static void initializeWithActivity(Activity activity) {
        GAPlatform.activity = activity;
    }
}
