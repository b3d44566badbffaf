/*
 * Posts a painting progress event to the track_paint endpoint. The form holds the client's common
 * parameters plus the entry point, item id, action and an integer progress. The reply is ignored
 * and an IOException is only printed.
 */
package app.picture.server;

import app.base.text.util.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;

public class TrackPaintRunnable implements Runnable {
    public final PictureServer client;
    public final String openFrom;
    public final String itemId;
    public final String action;
    public final int progress;

    public TrackPaintRunnable(PictureServer client, String openFrom, String itemId, String action, int progress) {
        this.client = client;
        this.openFrom = openFrom;
        this.itemId = itemId;
        this.action = action;
        this.progress = progress;
    }

    @Override
    public void run() {
        FormBody.Builder builder = PictureServer.buildCommonParamsFor(client);
        builder.add("open_from", StringUtils.safe(openFrom));
        builder.add("item_id", StringUtils.safe(itemId));
        builder.add("action", StringUtils.safe(action));
        // The integer progress is sent as its decimal text, so for example 75 becomes "75".
        builder.add("progress", StringUtils.safe(String.valueOf(progress)));
        FormBody RequestBody = builder.build();
        try {
            // The endpoint lives under /v2/pictures, not /v2/track like the other tracking calls,
            // so the URL path here differs on purpose from its siblings.
            PictureServer.postRequestBody(client, RequestBody, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/pictures/track_paint");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
