// A stand-in for the GameAnalytics SDK (com.gameanalytics.sdk), which no registry serves: it keeps
// the set-up it is given and logs each event it is handed.
package com.gameanalytics.sdk;

import android.util.Log;

import java.util.Arrays;

/**
 * Unlike the GameAnalytics SDK, which sends events to its servers, this stub ignores the secret
 * key and only writes each call to the Android log.
 */
public class GameAnalytics {

    private static final String TAG = "GameAnalytics";

    static String gameKey;
    static String[] customDimensions01;
    static String[] customDimensions02;
    static String[] resourceCurrencies;
    static String[] resourceItemTypes;
    static boolean autoDetectAppVersion;

    public static void configureAvailableCustomDimensions01(String... dimensions) {
        customDimensions01 = dimensions;
    }

    public static void configureAvailableCustomDimensions02(String... dimensions) {
        customDimensions02 = dimensions;
    }

    public static void configureAutoDetectAppVersion(boolean flag) {
        autoDetectAppVersion = flag;
    }

    public static void configureAvailableResourceCurrencies(String... currencies) {
        resourceCurrencies = currencies;
    }

    public static void configureAvailableResourceItemTypes(String... itemTypes) {
        resourceItemTypes = itemTypes;
    }

    public static void initializeWithGameKey(String key, String secretKey) {
        gameKey = key;
        Log.i(TAG, "initialized, currencies " + Arrays.toString(resourceCurrencies));
    }

    public static void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount,
                                                    String itemType, String itemId) {
        Log.i(TAG, "resource " + flowType + " " + currency + " " + amount + " " + itemType + "/" + itemId);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01) {
        Log.i(TAG, "progression " + status + " " + progression01);
    }
}
