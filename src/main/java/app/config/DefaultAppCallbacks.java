/*
 * Forwards both remote config events, ready and refreshed, to each AppModule that
 * MainApplication.getModules returns, in the order returned, passing the application to each.
 */
package app.config;

import app.config2.ConfigListener;
import app.startup.AppModule;

import com.rennonix.paintist.application.MainApplication;


/**
 * Hands remote config events to the application's start-up modules.
 */
public class DefaultAppCallbacks implements ConfigListener {
    public final MainApplication application;

    public DefaultAppCallbacks(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onRemoteConfigReady() {
        for (AppModule module : MainApplication.getModules(this.application)) {
            module.onRemoteConfigReady(this.application);
        }
    }

    @Override
    public void onRemoteConfigRefreshed() {
        for (AppModule module : MainApplication.getModules(this.application)) {
            module.onRemoteConfigRefreshed(this.application);
        }
    }
}
