package com.rennonix.paintist;

import android.content.Context;

import app.config2.ConfigListener;
import app.config2.RemoteConfigInitializer;
import app.config2.RemoteConfigProvider;
import app.config2.RemoteConfigSettings;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The app's remote config read from its bundled defaults (res/xml/main_config.xml), for tests that
 * run the app's parts without its start, and for tests that change the config and put it back.
 */
public class BundledConfig implements ConfigListener {

    public static void load(Context context) {
        RemoteConfigInitializer.getInstance().initialize(context, new RemoteConfigProvider(() -> R.xml.main_config),
                new RemoteConfigSettings(1, "US", 0, 0), new BundledConfig());
    }

    @Override
    public void onRemoteConfigReady() {
    }

    @Override
    public void onRemoteConfigRefreshed() {
    }
}
