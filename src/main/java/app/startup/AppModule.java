package app.startup;

import android.app.Application;

/**
 * A part of the app's start-up: the application calls each module, in the order of its list, when
 * it is created, installed or updated, and started, and when remote config is ready or refreshed.
 */
public abstract class AppModule {

    public void onAppCreate(Application application) {
    }

    public void onInstalled(Application application, int versionCode) {
    }

    public void onVersionChanged(Application application, int oldVersionCode, int newVersionCode) {
    }

    public void onAppStart(Application application) {
    }

    public void onRemoteConfigReady(Application application) {
    }

    public void onRemoteConfigRefreshed(Application application) {
    }
}
