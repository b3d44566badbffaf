/*
 * Tells the server a picture was unlocked by posting the client's common form parameters plus the
 * item id and where it was opened from to track_unlock_picture. Failures surface only as a printed
 * IOException.
 */
package app.picture.server;

import app.base.text.util.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;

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
        // The shared parameters come first, and the two fields below are appended after them in
        // the order the server receives them.
        FormBody.Builder builder = PictureServer.buildCommonParamsFor(client);
        builder.add("item_id", StringUtils.safe(itemId));
        builder.add("open_from", StringUtils.safe(openFrom));
        FormBody requestBody = builder.build();
        try {
            PictureServer.postRequestBody(client, requestBody, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/track/track_unlock_picture");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
