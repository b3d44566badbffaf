/*
 * Receives Kochava's attribution update and only writes the attribution string to the log under
 * this class's tag, changing no state.
 */
package app.config;

import android.content.Context;

import app.core2.Logger;

import com.kochava.base.AttributionUpdateListener;

/**
 * Logs the install attribution that Kochava reports.
 */
public class KochavaAttributionListener implements AttributionUpdateListener {
    public static final Logger LOG = Logger.create("KochavaAttributionListener");
    public final Context context;

    public KochavaAttributionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAttributionUpdated(String attribution) {
        LOG.info("Attribution: " + attribution);
    }
}
