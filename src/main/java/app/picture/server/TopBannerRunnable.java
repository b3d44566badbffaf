/*
 * Downloads the gallery's main banner JSON from the URL the client supplies and caches the whole
 * object as a string in main preferences under "gallery_top_banner_data". A null result is logged
 * and an IOException printed, and in both cases the cached value is left as it was.
 */
package app.picture.server;

import android.content.Context;

import app.core.MainPrefs;
import app.core2.Logger;

import java.io.IOException;

import org.json.JSONObject;

public class TopBannerRunnable implements Runnable {
    public final PictureServer client;

    public TopBannerRunnable(PictureServer client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            JSONObject resultJson = PictureServer.fetchJsonFor(client, client.getMainBannersUrl());
            if (resultJson != null) {
                Context appContext = PictureServer.getAppContext(client);
                // The full JSON text is stored unparsed, so readers of this key must parse it
                // themselves.
                MainPrefs.prefs.putString(appContext, "gallery_top_banner_data", resultJson.toString());
            } else {
                Logger tag = PictureServer.log;
                tag.error("request result is null!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
