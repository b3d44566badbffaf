/*
 * OkHttp callback that fills the bonus preview dialog from a JSON response. It stores
 * resource_base_url and item_info on the dialog, builds colorFill from them, and sends message 0
 * to the dialog's handler so that BonusLoadHandler loads the image. Network failures are only
 * logged.
 */
package app.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;


import app.base.text.util.StringUtils;

import app.core.helper.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.util.ResourceParser;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class BonusInfoCallback implements Callback {
    public final PicPreviewDialog dialog;

    public BonusInfoCallback(PicPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        StringUtils.appendAndLog(e, StringUtils.newBuilder("onFailure ===> "), PicPreviewDialog.log);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        if (body != null) {
            try {
                String responseData = body.string();
                JSONObject jo = new JSONObject(responseData);
                dialog.resourceBaseUrl = jo.optString("resource_base_url");
                dialog.itemJson = jo.optJSONObject("item_info");

                // When item_info is missing, the callback shows a toast and stops. colorFill stays
                // null, so the get button keeps answering with its own toast.
                if (dialog.itemJson == null) {
                    Context host = dialog.getContext();
                    Context context = host;
                    if (context != null) {
                        AppUtils.showToast(context, dialog.getString(R.string.f4));
                    }
                    return;
                }

                dialog.colorFill = ResourceParser.parseColorFill(dialog.resourceBaseUrl, dialog.itemJson);
                // This runs in OkHttp's callback rather than in view code, so the image load is
                // handed to the handler instead of touching views here.
                dialog.handler.sendEmptyMessage(0);
            } catch (JSONException e) {
                PicPreviewDialog.log.error(e);
            }
        }
    }
}
