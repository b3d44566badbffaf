/*
 * Records a tool use to the track_tool_action endpoint by posting the client's common form
 * parameters plus the item id, tool type, remaining count and entry point. The server's reply is
 * not read, and an IOException is only printed.
 */
package app.picture.server;

import app.base.text.util.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;

public class TrackToolRunnable implements Runnable {
    public final PictureServer client;
    public final String itemId;
    public final String toolType;
    public final int remainCount;
    public final String openFrom;

    public TrackToolRunnable(PictureServer client, String itemId, String toolType, int remainCount, String openFrom) {
        this.client = client;
        this.itemId = itemId;
        this.toolType = toolType;
        this.remainCount = remainCount;
        this.openFrom = openFrom;
    }

    @Override
    public void run() {
        FormBody.Builder builder = PictureServer.buildCommonParamsFor(client);
        builder.add("item_id", StringUtils.safe(itemId));
        builder.add("tool_type", StringUtils.safe(toolType));
        // The remaining count is added as plain decimal text, for example 3 becomes "3". It skips
        // StringUtils.safe because String.valueOf on an int always yields a non-null string,
        // including for 0 and negative values.
        builder.add("remain_count", String.valueOf(remainCount));
        builder.add("open_from", StringUtils.safe(openFrom));
        FormBody RequestBody = builder.build();
        try {
            PictureServer.postRequestBody(client, RequestBody, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/track/track_tool_action");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
