/*
 * Dialog that previews a bonus picture: onCreateView reads the "picid" argument, wires the close
 * and get buttons and starts an async request for that picture's info, whose callback and handler
 * reach the dialog's state through the static accessors. saveBonusItem later appends the picture's
 * item JSON to the "user_bonus" file, skipping duplicates by id, and posts a StatsHolder event.
 * onStart sizes the window to three quarters of the screen width.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonix.paintist.main.model.ColorFillInfo;

import app.picture.server.PictureServer;
import app.core2.Logger;
import app.ratedialog.BaseDialogFragment;
import app.data.StatsHolder;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class PicPreviewDialog extends BaseDialogFragment {
    public static final Logger log = Logger.getLogger(PicPreviewDialog.class);
    public JSONObject itemJson;
    public String picId;
    public ColorFillInfo colorFill;
    public ImageView mPreView;
    public String resourceBaseUrl;

    /**
     * Built together with the dialog and passed this dialog; outside code reaches it through
     * getHandler.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new BonusLoadHandler(this);

    // Static accessors used by the dialog's handler, listeners and callback
    public static ImageView getPreView(PicPreviewDialog dialog) {
        return dialog.mPreView;
    }

    public static ColorFillInfo getColorFill(PicPreviewDialog dialog) {
        return dialog.colorFill;
    }

    public static String getPicId(PicPreviewDialog dialog) {
        return dialog.picId;
    }

    public static String getResourceBaseUrl(PicPreviewDialog dialog) {
        return dialog.resourceBaseUrl;
    }

    public static JSONObject getItemJson(PicPreviewDialog dialog) {
        return dialog.itemJson;
    }

    public static Handler getHandler(PicPreviewDialog dialog) {
        return dialog.handler;
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use the value in one
     * expression.
     */
    public static ColorFillInfo setColorFill(PicPreviewDialog dialog, ColorFillInfo colorFill) {
        dialog.colorFill = colorFill;
        return colorFill;
    }

    public static void saveBonusItem(PicPreviewDialog dialog, Activity activity) {
        dialog.saveBonusItem(activity);
    }

    public static String setResourceBaseUrl(PicPreviewDialog dialog, String resourceBaseUrl) {
        dialog.resourceBaseUrl = resourceBaseUrl;
        return resourceBaseUrl;
    }

    public static JSONObject setItemJson(PicPreviewDialog dialog, JSONObject itemJson) {
        dialog.itemJson = itemJson;
        return itemJson;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c5, container, false);
        // With no arguments picId keeps its previous value, which is null on a fresh dialog.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            picId = bundle.getString("picid");
        }
        // A null or empty id leaves the buttons unwired and sends no request; the bare inflated
        // layout is still returned.
        if (!TextUtils.isEmpty(picId)) {
            ImageView close = rootView.findViewById(R.id.k4);
            close.setOnClickListener(new BonusCloseClickListener(this));
            RelativeLayout layout = rootView.findViewById(R.id.x3);
            mPreView = rootView.findViewById(R.id.ny);
            TextView get = rootView.findViewById(R.id.d2);
            get.setOnClickListener(new BonusGetClickListener(this));
            // The URL is the server base with a "pic" path segment and the id as the pic_code
            // query parameter, for example base/pic?pic_code=abc.
            Uri baseUri = Uri.parse(PictureServer.getBaseUrl(getActivity()))
                    .buildUpon()
                    .appendPath("pic")
                    .appendQueryParameter("pic_code", picId)
                    .build();
            log.debug("uri ===> " + baseUri);
            // Only the connect timeout is set to 10 seconds; read and write timeouts keep OkHttp's
            // defaults.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Request request = new Request.Builder().url(baseUri + "").get().build();
            // The call runs on OkHttp's own threads, and its result goes to BonusInfoCallback,
            // which holds this dialog.
            client.newCall(request).enqueue(new BonusInfoCallback(this));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog ga = this.getDialog();
        Activity activity = getActivity();
        if (ga != null && activity != null) {
            DisplayMetrics popOver = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(popOver);
            // Despite its name this holds the screen width: on a 1080 px wide display the window
            // becomes 810 px wide, with height wrapping its content.
            int heigth = popOver.widthPixels;
            ga.getWindow().setLayout((int) (heigth * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // Appends the bonus item to the stored list unless an item with the same id is already there
    public final void saveBonusItem(Activity activity) {
        try {
            // The whole file is read as text and parsed; text that is not a JSON object throws
            // JSONException and lands in the outer catch.
            File file = StoragePaths.getTagSubDir(activity, "user_bonus");
            String readFrom = ResourceParser.readFileText(file);
            JSONObject jsonToSave = new JSONObject(readFrom);
            JSONArray readItems = jsonToSave.optJSONArray("items");
            boolean exists = false;
            for (int i = 0; i < readItems.length(); i++) {
                JSONObject item = readItems.getJSONObject(i);
                String id = item.optString("id");
                // Ids are compared as strings with optString, so an id stored as a number still
                // matches the same digits in itemJson.
                if (id.equals(itemJson.optString("id"))) {
                    exists = true;
                    break;
                }
            }
            // A duplicate id returns here, before the StatsHolder event is posted.
            if (exists) return;
            //save
            readItems.put(itemJson);
            // A new wrapper is written, so resource_base_url comes from the current field and any
            // other top-level keys the file held are dropped.
            JSONObject wrapper = new JSONObject();
            wrapper.put("resource_base_url", resourceBaseUrl);
            wrapper.put("items", readItems);
            BufferedWriter bw = null;
            try {
                // Opening with append false truncates the file, so the wrapper fully replaces its
                // earlier contents.
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, false), StandardCharsets.UTF_8));
                bw.write(wrapper.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bw != null) bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // After a parse failure nothing is written, but control still falls through to the
            // event post below.
            e.printStackTrace();
        }

        // Reached after a successful write, a failed write or a parse error, but not when the item
        // already existed.
        EventBus.getDefault().post(new StatsHolder());
    }
}
