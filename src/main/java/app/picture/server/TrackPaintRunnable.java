package app.picture.server;

import app.core2.util.StringUtils;

import java.io.IOException;

import k.x;

/**
 * Posts one paint-progress event with the common parameters. Strings go through StringUtils.safe.
 * An IOException is only printed and not retried.
 */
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
        x.a_2 builder = PictureServer.getCommonParams(client);
        builder.a("open_from", StringUtils.safe(openFrom));
        builder.a("item_id", StringUtils.safe(itemId));
        builder.a("action", StringUtils.safe(action));
        // progress is sent as its decimal string, for example 75 becomes "75".
        builder.a("progress", StringUtils.safe(String.valueOf(progress)));
        x RequestBody = builder.a();
        try {
            PictureServer.postRequestBody(client, RequestBody, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/pictures/track_paint");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
