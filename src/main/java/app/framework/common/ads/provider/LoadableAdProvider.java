package app.framework.common.ads.provider;

import android.content.Context;

/** A provider whose ad is loaded first and shown later, full screen. */
public interface LoadableAdProvider {
    boolean isLoaded();

    void showAd(Context context);
}
