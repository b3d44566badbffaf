// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

public class MoPubLog {
    public interface MPLogEventType {
    }

    public enum LogLevel {
        DEBUG, INFO, NONE
    }

    public enum AdLogEvent implements MPLogEventType {
        LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, SHOW_FAILED, CLICKED, CUSTOM
    }

    public enum AdapterLogEvent implements MPLogEventType {
        LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, SHOW_FAILED, CLICKED, CUSTOM
    }

    public enum SdkLogEvent implements MPLogEventType {
        CUSTOM
    }

    public static void log(MPLogEventType event, Object... args) {
        Log.d("MoPub", event + " " + Arrays.toString(args));
    }

    public static void log(String adNetworkId, MPLogEventType event, Object... args) {
        Log.d("MoPub", adNetworkId + " " + event + " " + Arrays.toString(args));
    }
}
