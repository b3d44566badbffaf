// A stand-in for the IAB Open Measurement SDK bundled with MoPub (com.iab.omid.library.mopub),
// which no registry serves: a measured ad session, with its configuration, until it finishes.
package com.iab.omid.library.mopub.adsession;

public class AdSession {
    private final AdSessionConfiguration configuration;
    private boolean finished;

    public AdSession(AdSessionConfiguration configuration) {
        this.configuration = configuration;
    }

    public AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
