/*
 * Keeps the jigsaw group list as a JSON file in the "jigsaw" tag directory and fetches it again
 * when the file's formatted date differs from today's. Queries read and parse that file anew on
 * each call. It also renders preview bitmaps of a group's pictures from stored SVG or raster
 * files, and turns groups back into JSON using the field names the parser reads. Results go to
 * callers through a lazily created handler bound to the main looper, either directly or through
 * postToMainThread from JigsawGroupCallback. One instance is shared through a holder class.
 */
package app.challenge.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.JigsawGroupInfo;
import com.rennonix.paintist.main.model.JigsawGroupItemInfo;

import app.picture.server.PictureServer;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;

import app.svg.core.SvgDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JigsawManager {

    public static final Logger logger = Logger.forClass(JigsawManager.class);

    /**
     * Created on first use by requestJigsawGroups or postToMainThread; bound to the main looper,
     * so every posted runnable runs on the UI thread.
     */
    public MainHandler mainHandler;

    public JigsawManager() {
    }

    public static JigsawManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the started Call, or null when the cached file is reused and no request is made.
     */
    public Call requestJigsawGroups(Context context, JigsawCallback callback) {
        final File targetFile = StoragePaths.getTagSubDir(context, "jigsaw");

        String currentDate = AppUtils.formatDate(System.currentTimeMillis());

        // A missing file leaves this placeholder, which differs from the formatted current time,
        // so a fetch follows.
        String jigsawDateString = "0";
        if (targetFile.exists()) {
            // Freshness compares the formatted modification time with the formatted current time,
            // so the cache is reused only while both give the same string.
            jigsawDateString = AppUtils.formatDate(targetFile.lastModified());
        }

        if (currentDate.equals(jigsawDateString)) {

            // Delivery casts to app.daily.ui.JigsawGroupCallback; any other JigsawCallback implementation throws
            // on the main thread.
            Runnable runnable = () -> ((app.daily.ui.JigsawGroupCallback) callback).onJigsawGroupLoaded(readJigsawGroupInfo(context));
            if (mainHandler == null) {
                mainHandler = new MainHandler();
            }
            mainHandler.post(runnable);

            return null;
        }

        PictureServer pictureServer = PictureServer.getInstance(context);
        // The callback writes the response into targetFile and then delivers the parsed result on
        // the main thread.
        return pictureServer.fetchJigsaws(new JigsawGroupCallback(this, callback, context, targetFile));
    }

    /**
     * Reads and parses the file on every call. Returns the first group whose pic items contain
     * picId, skipping null groups, null lists and null items; returns null if nothing matches or
     * the file is missing or invalid.
     */
    public JigsawGroupItemInfo findGroupByPicId(Context context, String picId) {
        JigsawGroupInfo jigsawGroupInfo = readJigsawGroupInfo(context);
        if (jigsawGroupInfo == null) {
            logger.info("getJigsawGroupItemInfo ===> info == null");
            return null;
        }
        List<JigsawGroupItemInfo> jigsawGroupItemInfoList = jigsawGroupInfo.getJigsawGroups();
        if (jigsawGroupItemInfoList == null) {
            logger.info("getJigsawGroupItemInfo ===> List<JigsawGroupItemInfo> == null");
            return null;
        }
        for (JigsawGroupItemInfo jigsawGroupItemInfo : jigsawGroupItemInfoList) {
            if (jigsawGroupItemInfo == null) {
                continue;
            }
            List<ColorFillInfo> picItems = jigsawGroupItemInfo.getPicItems();
            if (picItems == null) {
                logger.info("getJigsawGroupItemInfo ===> List<ColorFillInfo> == null");
                continue;
            }
            for (ColorFillInfo picItem : picItems) {
                if (picItem == null) {
                    continue;
                }
                String picItemId = picItem.getId();
                if (picId.equals(picItemId)) {
                    return jigsawGroupItemInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns false for a null context or an empty id without touching the file.
     */
    public boolean hasPicItem(Context context, String picId) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(picId)) {
            return false;
        }
        JigsawGroupItemInfo jigsawGroupInfo = findGroupByPicId(context, picId);
        return jigsawGroupInfo != null;
    }

    /**
     * Returns null both when the file is missing and when parseJigsawGroupInfo rejects its text.
     */
    public final JigsawGroupInfo readJigsawGroupInfo(Context context) {
        final File targetFile = StoragePaths.getTagSubDir(context, "jigsaw");
        if (!targetFile.exists()) {
            logger.error("parseChallengeDetailInfo ===> !targetFile.exists()");
            return null;
        }
        String data = ResourceParser.readFileText(targetFile);
        return parseJigsawGroupInfo(data);
    }

    /**
     * Never returns null: a missing file or group list gives an empty list. Items are appended
     * group by group in file order, and unlike findGroupByPicId, null entries inside a group's
     * list are copied as they are.
     */
    public List<ColorFillInfo> getAllPicItems(Context context) {
        List<ColorFillInfo> data = new ArrayList<>();
        JigsawGroupInfo info = readJigsawGroupInfo(context);
        if (info == null) {
            return data;
        }
        List<JigsawGroupItemInfo> jigsawGroupItemInfoList = info.getJigsawGroups();
        if (jigsawGroupItemInfoList == null) {
            return data;
        }
        for (JigsawGroupItemInfo jigsawGroupItemInfo : jigsawGroupItemInfoList) {
            if (jigsawGroupItemInfo == null) {
                continue;
            }
            List<ColorFillInfo> picItems = jigsawGroupItemInfo.getPicItems();
            if (picItems == null) {
                continue;
            }
            data.addAll(picItems);
        }
        return data;
    }

    /**
     * One item gives a single bitmap fitted to a 1024 box. Two or more are laid out in a
     * two-column grid of 512 cells, 1024 wide, where an item that is null, has no id or fails to
     * load leaves its cell empty. An empty list returns null.
     */
    public Bitmap composePreview(Context context, List<ColorFillInfo> picItems) {
        boolean isTwo = picItems.size() > 1;
        Bitmap result;
        // 每张图的NxN尺寸
        float N = isTwo ? 512.0F : 1024.0F;
        if (isTwo) {
            // two columns of NxN cells
            result = Bitmap.createBitmap(1024, (int) ((float) ((picItems.size() + 1) / 2) * N), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            int size = picItems.size();
            float col_step = 1f / 2f;
            for (int index = 0; index < size; index++) {
                ColorFillInfo picItem = picItems.get(index);
                if (picItem == null) {
                    continue;
                }
                String id = picItem.getId();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                Bitmap bitmap = loadPicBitmap(context, N, picItem.getType(), id);
                if (bitmap == null) {
                    continue;
                }

                // Column is index % 2 and row is index times 0.5, truncated: index 3 lands at x =
                // 512, y = (int)(1.5) * 512 = 512. Each source bitmap is recycled once drawn.
                canvas.drawBitmap(bitmap, (index % 2) * N, (int) (index * col_step) * N, null);
                bitmap.recycle();
            }
        } else {
            if (picItems.size() == 0) {
                return null;
            }
            ColorFillInfo picItem = picItems.get(0);
            if (picItem == null) {
                return null;
            }
            Bitmap bitmap = loadPicBitmap(context, N, picItem.getType(), picItem.getId());
            if (bitmap == null) {
                return null;
            }
            // The single picture is copied into a new bitmap of its own size, because the decoded
            // one is recycled right after.
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Type 0 renders the stored SVG file, type 1 decodes the bottom raster file, and any other
     * type returns null. A read error also returns null.
     */
    public final Bitmap loadPicBitmap(Context context, float boxWidth, int type, String picId) {
        Bitmap bitmap = null;
        if (type == 0) {
            String filePath = StoragePaths.getSvgFile(context, picId).getAbsolutePath();
            FileInputStream in = null;
            byte[] data = null;
            try {
                in = new FileInputStream(filePath);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] eBuffer = new byte[1024];
                int len = 0;
                while ((len = in.read(eBuffer)) != -1) {
                    // stored SVG bytes are XOR-encoded with 0x79
                    for (int i = 0; i < eBuffer.length; i++) {
                        eBuffer[i] ^= 0x79;
                    }
                    // Only len bytes of each chunk are kept, so a short final read adds no extra
                    // bytes.
                    bos.write(eBuffer, 0, len);
                }
                bos.flush();
                bos.close();
                data = bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Decoded with the platform default charset.
            String svgData = new String(data);

            SvgDocument.loadFlags = 3;
            SvgDocument svg = SvgDocument.parse(svgData);
            // render hands back its result through a callback, so the latch makes this method wait
            // for it for up to 10 seconds; on timeout null is returned.
            CountDownLatch latch = new CountDownLatch(1);
            final Drawable[] outDrawable = new Drawable[1];
            svg.render(res -> {
                outDrawable[0] = res.getDrawable();
                latch.countDown();
            });
            try {
                if (!latch.await(10, TimeUnit.SECONDS)) {
                    return null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            float sX = boxWidth / outDrawable[0].getIntrinsicWidth();
            float sY = boxWidth / outDrawable[0].getIntrinsicHeight();
            // Fits the drawable inside a boxWidth square and keeps its aspect ratio: 800 x 600
            // into 512 gives sX 0.64 and sY 0.853, so scale 0.64 and a 512 x 384 bitmap.
            float scale = Math.min(sX, sY);

            int bitmap_w = (int) (outDrawable[0].getIntrinsicWidth() * scale);
            int bitmap_h = (int) (outDrawable[0].getIntrinsicHeight() * scale);

            bitmap = AppUtils.drawableToBitmap(outDrawable[0], bitmap_w, bitmap_h);
        } else if (type == 1) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(StoragePaths.getBottomFile(context, picId).getAbsolutePath(), opts);

            float sX = opts.outWidth / boxWidth;
            float sY = opts.outHeight / boxWidth;
            // The sample size is the smaller ratio, truncated: 2048 x 1536 into 512 gives 4 and 3,
            // so 3. Ratios below 1 give 0, which the decoder treats as 1, and the decoder rounds
            // other values down to a power of two.
            float scale = Math.min(sX, sY);
            opts.inSampleSize = (int) scale;
            opts.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(StoragePaths.getBottomFile(context, picId).getAbsolutePath(), opts);
        }

        return bitmap;
    }

    /**
     * Empty text returns null. A missing field or wrong type at the top level throws
     * JSONException, and then the whole result is null.
     */
    public final JigsawGroupInfo parseJigsawGroupInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            logger.error("parseChallengeDetailInfo ===> TextUtils.isEmpty(json)");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JigsawGroupInfo jigsawGroupInfo = new JigsawGroupInfo();
            jigsawGroupInfo.setResourceBaseUrl(jsonObject.getString("resource_base_url"));

            JSONArray jigsawGroups = jsonObject.getJSONArray("jigsaw_groups");
            List<JigsawGroupItemInfo> list = new ArrayList<JigsawGroupItemInfo>();
            int size = jigsawGroups.length();
            for (int i = 0; i < size; ++i) {
                JSONObject obj = jigsawGroups.getJSONObject(i);

                // Each group gets the shared resource base URL, which is passed on to
                // ResourceParser.parseColorFill for every picture.
                JigsawGroupItemInfo info = parseJigsawGroupItemInfo(jigsawGroupInfo.getResourceBaseUrl(), obj);
                list.add(info);
            }

            jigsawGroupInfo.setJigsawGroups(list);

            return jigsawGroupInfo;
        } catch (JSONException e) {
            logger.error("parseJigsawGroupInfo ===> " + e.getMessage());
            return null;
        }
    }

    /**
     * Errors are caught here, so a broken group does not fail the whole list. The item keeps
     * whatever fields were set before the failure, and its pic list stays unset if the failure
     * came before setPicItems.
     */
    public final JigsawGroupItemInfo parseJigsawGroupItemInfo(String resourceBaseUrl, JSONObject jsonObject) {
        JigsawGroupItemInfo jigsawGroupItemInfo = new JigsawGroupItemInfo();
        try {
            jigsawGroupItemInfo.setJigsawGroupId(jsonObject.getString("jigsaw_group_id"));
            jigsawGroupItemInfo.setJigsawPicCount(jsonObject.getInt("jigsaw_pic_count"));

            JSONArray pictures = jsonObject.getJSONArray("pic_items");
            List<ColorFillInfo> picItems = new ArrayList<ColorFillInfo>();
            int size = pictures.length();
            for (int i = 0; i < size; ++i) {
                JSONObject obj = pictures.getJSONObject(i);
                ColorFillInfo info = ResourceParser.parseColorFill(resourceBaseUrl, obj);
                picItems.add(info);
            }

            jigsawGroupItemInfo.setPicItems(picItems);
        } catch (JSONException e) {
            logger.error("parseJigsawGroupItemInfo ===> " + e.getMessage());
        }

        return jigsawGroupItemInfo;
    }
    
    /**
     * Removing the file makes the next requestJigsawGroups call fetch again, since no modification
     * date is left to match. A failed delete is only logged.
     */
    public void deleteOldJigsawFile(Context context) {
        final File targetFile = StoragePaths.getTagSubDir(context, "jigsaw");
        if (targetFile.exists()) {
            if (!targetFile.delete()) {
                // 删除失败
                logger.error("deleteOldJigsawFile ===> !targetFile.delete()");
            }
        }
    }

    /**
     * Writes the field names parseJigsawGroupItemInfo reads. A null item is skipped but the items
     * after it keep their list index, and org.json pads the skipped positions with null. Returns
     * null if any put fails.
     */
    public final JSONObject groupItemToJson(JigsawGroupItemInfo info) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("jigsaw_group_id", info.getJigsawGroupId());
            obj.put("jigsaw_pic_count", info.getJigsawPicCount());

            JSONArray pic_items = new JSONArray();
            List<ColorFillInfo> list = info.getPicItems();
            int size = list == null ? 0 : list.size();
            for (int i = 0; i < size; i++) {
                ColorFillInfo temp = list.get(i);
                if (temp != null) {
                    pic_items.put(i, picItemToJson(temp));
                }
            }
            obj.put("pic_items", pic_items);
        } catch (JSONException e) {
            logger.error("fromJigsawGroupItemInfoToJSONObject ===> " + e.getMessage());
            return null;
        }
        return obj;
    }

    /**
     * Returns null when a value cannot be stored. Empty or null tags are skipped while the others
     * keep their index, as in groupItemToJson.
     */
    public final JSONObject picItemToJson(ColorFillInfo picItem) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", picItem.getId());
            jo.put("type", picItem.getType());
            jo.put("is_hot", picItem.isHot());
            jo.put("is_new", picItem.isNew());
            jo.put("need_unlock", picItem.isNeedUnlock());
            jo.put("has_colorful_thumb", picItem.isHasColorfulThumb());
            jo.put("publish_time", picItem.getPublishTime());
            jo.put("resource_identifier", picItem.getResourceIdentifier());

            JSONArray tags = new JSONArray();
            List<String> taglist = picItem.getTags();
            int t_size = taglist == null ? 0 : taglist.size();
            for (int j = 0; j < t_size; j++) {
                String tag_temp = taglist.get(j);
                if (!TextUtils.isEmpty(tag_temp)) {
                    tags.put(j, tag_temp);
                }
            }
            jo.put("tags", tags);

            return jo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static helper for JigsawGroupCallback, which delivers through the same lazily created
     * handler as requestJigsawGroups.
     */
    public static void postToMainThread(JigsawManager jigsawManager, Runnable runnable) {
        if (jigsawManager.mainHandler == null) {
            jigsawManager.mainHandler = new MainHandler();
        }
        jigsawManager.mainHandler.post(runnable);
    }

    /**
     * Binds to the main looper in its constructor, so posts run on the UI thread whatever thread
     * calls post.
     */
    private static class MainHandler extends Handler {

        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }

    /**
     * The JVM creates INSTANCE when this class is first used, in the first getInstance call,
     * without explicit locking.
     */
    private static class SingletonHolder {

        public static final JigsawManager INSTANCE = new JigsawManager();
    }

    /**
     * Receives the parsed group info, which is null when the cached file is missing or cannot be
     * parsed.
     */
    public interface JigsawCallback {
        void onJigsawGroupLoaded(JigsawGroupInfo info);
    }
}
