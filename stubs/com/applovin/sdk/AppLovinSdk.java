// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.applovin.nativeAds.AppLovinNativeAdService;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService();
    private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinAdService.MAIN.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public Context getContext() {
        return context;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }

    /** The stand-in has no mediated networks to inspect: it says so in a toast and the log. */
    public void showMediationDebugger() {
        String text = "MAX Mediation Debugger (stand-in): no mediated networks";
        Log.i("AppLovinSdk", text);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
