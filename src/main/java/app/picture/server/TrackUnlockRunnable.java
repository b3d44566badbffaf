package app.picture.server;

import app.core2.util.StringUtils;

import java.io.IOException;

import k.x;

/**
 * Posts one picture-unlock event with the common parameters. An IOException is only printed and
 * not retried.
 */
public class TrackUnlockRunnable implements Runnable {
    public final PictureServer client;
    public final String itemId;
    public final String openFrom;

    public TrackUnlockRunnable(PictureServer client, String itemId, String openFrom) {
        this.client = client;
        this.itemId = itemId;
        this.openFrom = openFrom;
    }

    @Override
    public void run() {
        x.a_2 builder = PictureServer.getCommonParams(client);
        builder.a("item_id", StringUtils.safe(itemId));
        builder.a("open_from", StringUtils.safe(openFrom));
        x requestBody = builder.a();
        try {
            PictureServer.postRequestBody(client, requestBody, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/track/track_unlock_picture");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
