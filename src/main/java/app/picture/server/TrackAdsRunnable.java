/*
 * Reports an ad view to the server's track_view_ads endpoint as a form POST. The client's common
 * parameters come first, followed by the item, ad source, ad type and placement. Any server reply
 * is discarded and an IOException is only printed.
 */
package app.picture.server;

import app.base.text.util.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;

public class TrackAdsRunnable implements Runnable {
    public final PictureServer client;
    public final String itemId;
    public final String adsSource;
    public final String adsType;
    public final String place;

    public TrackAdsRunnable(PictureServer client, String itemId, String adsSource, String adsType, String place) {
        this.client = client;
        this.itemId = itemId;
        this.adsSource = adsSource;
        this.adsType = adsType;
        this.place = place;
    }

    @Override
    public void run() {
        // The builder returned here already carries the parameters shared by every tracking call,
        // and the fields below are appended after them.
        FormBody.Builder builder = PictureServer.buildCommonParamsFor(client);
        // Each caller-supplied string is passed through StringUtils.safe before being added as a
        // form value.
        builder.add("item_id", StringUtils.safe(itemId));
        builder.add("ads_source", StringUtils.safe(adsSource));
        builder.add("ads_type", StringUtils.safe(adsType));
        builder.add("place", StringUtils.safe(place));
        FormBody RequestBody = builder.build();
        try {
            // The URL is rebuilt from the stored base URL on every run, so a base URL updated in
            // the meantime takes effect.
            PictureServer.postRequestBody(client, RequestBody, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/track/track_view_ads");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
