/*
 * Asks the picture server for its current base URL and stores the returned "base_url" string in
 * main preferences under "current_obtain_server_base_url". A null result is only logged and an
 * IOException only printed, so the caller never sees a failure.
 */
package app.picture.server;

import android.content.Context;

import app.core.MainPrefs;
import app.core2.Logger;

import java.io.IOException;

import org.json.JSONObject;

public class BaseUrlRunnable implements Runnable {
    public final PictureServer client;

    public BaseUrlRunnable(PictureServer client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            // The request URL is built from the base URL already held for this context, so each
            // run uses the value stored by the previous run.
            JSONObject resultJson = PictureServer.fetchJsonFor(client, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/pictures/base_url");
            if (resultJson != null) {
                // optString gives an empty string when the key is absent, and that empty value is
                // still written over the stored one.
                String currentBaseUrl = resultJson.optString("base_url");
                Context appContext = PictureServer.getAppContext(client);
                MainPrefs.prefs.putString(appContext, "current_obtain_server_base_url", currentBaseUrl);
            } else {
                Logger tag = PictureServer.log;
                tag.error("request result is null!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
