package app.config;

import android.content.Context;

import app.core2.Logger;

import com.facebook.applinks.AppLinkData;

/**
 * Logs the deferred Facebook app link that the install came with, if any.
 */
public class AppLinkListener implements AppLinkData.CompletionHandler {
    public static final Logger LOG = Logger.create("AppLinkListener");
    public final Context context;

    public AppLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        LOG.info("Deferred app link: " + (appLinkData == null ? null : appLinkData.getTargetUri()));
    }
}
