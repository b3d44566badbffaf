/*
 * Reads JSON catalogue files from disk and builds model objects from them: a flat list of fill
 * items, a daily recommendation with a refresh interval, or grouped explore data. Each parser
 * reads the whole file through readFileText and takes the top-level resource_base_url. It then
 * hands each item object to parseColorFill, which derives asset URLs from the item's
 * resource_identifier. A missing array is logged and reported to Crashlytics with the raw file
 * text, while a JSONException is printed. Separate helpers read assets and raw resources as text.
 */
package app.media.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.DailyRecommend;
import com.rennonix.paintist.main.model.Explore;
import com.rennonix.paintist.main.model.ExploreGroup;

import app.core2.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceParser {

    public static final Logger LOG = Logger.forClass(ResourceParser.class);

    /**
     * Returns an empty list rather than null when parsing fails. An unreadable file makes
     * readFileText return "", and new JSONObject("") throws JSONException.
     */
    public static List<ColorFillInfo> parseColorFillList(File dataFile) {
        List<ColorFillInfo> list = new ArrayList<>();
        String jsonStr = readFileText(dataFile);
        try {
            JSONObject ss = new JSONObject(jsonStr);
            String resource_base_url = ss.optString("resource_base_url");
            JSONArray items = ss.optJSONArray("items");
            if (items != null){
                for (int i = 0, len = items.length(); i < len; i++) {
                    // opt returns JSONObject.NULL for a JSON null entry and a plain value for a
                    // non-object entry. Either case makes this cast throw ClassCastException,
                    // which is not caught in this method.
                    JSONObject itemCont = (JSONObject) items.opt(i);
                    list.add(parseColorFill(resource_base_url, itemCont));
                }
            } else {
                LOG.log("getColorFillInfoList ===> parse items null");
                // The whole file text becomes the exception message, so the recorded report
                // carries the content that failed.
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(jsonStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null unless an items array exists. An empty items array still yields a
     * DailyRecommend holding an empty list.
     */
    public static DailyRecommend parseDailyRecommend(File dataFile) {
        DailyRecommend dailyRecommend = null;
        List<ColorFillInfo> list = new ArrayList<>();
        String jsonStr = readFileText(dataFile);
        try {
            JSONObject ss = new JSONObject(jsonStr);
            String resource_base_url = ss.optString("resource_base_url");
            // optLong gives 0 when next_update_wait_time is missing or not numeric.
            long refreshInterval = ss.optLong("next_update_wait_time");
            JSONArray items = ss.optJSONArray("items");
            if (items != null){
                for (int i = 0, len = items.length(); i < len; i++) {
                    JSONObject itemCont = (JSONObject) items.opt(i);
                    list.add(parseColorFill(resource_base_url, itemCont));
                }

                dailyRecommend = new DailyRecommend(resource_base_url, refreshInterval, list);
            } else {
                LOG.log("getDailyRecommend ===> parse items null");
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(jsonStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dailyRecommend;
    }

    /**
     * An Explore is built even when item_groups is missing, with an empty group list. It is null
     * only after a JSONException.
     */
    public static Explore parseExplore(File dataFile) {
        Explore explore = null;
        List<ExploreGroup> groupList = new ArrayList<>();
        String jsonStr = readFileText(dataFile);
        try {
            JSONObject ss = new JSONObject(jsonStr);
            String resource_base_url = ss.optString("resource_base_url");
            // optInt gives 0 when top_group_id is missing or not numeric.
            int top_group_id = ss.optInt("top_group_id");
            JSONArray item_groups = ss.optJSONArray("item_groups");
            if (item_groups != null){
                for (int i = 0, len = item_groups.length(); i < len; i++) {
                    JSONObject item_group = (JSONObject) item_groups.opt(i);
                    int group_id = item_group.optInt("group_id");
                    String group_title = item_group.optString("group_title");
                    String group_subtitle = item_group.optString("group_subtitle");
                    String group_cover_image_url = item_group.optString("group_cover_image_url");
                    JSONArray items = item_group.optJSONArray("group_items");
                    ArrayList<ColorFillInfo> colorFillList = new ArrayList<>();
                    // A group without group_items is still added, with an empty item list. Its
                    // report carries the whole file text, not only this group.
                    if (items != null){
                        for (int j = 0, len2 = items.length(); j < len2; j++) {
                            JSONObject itemCont = (JSONObject) items.opt(j);
                            colorFillList.add(parseColorFill(resource_base_url, itemCont));
                        }
                    } else {
                        LOG.log("getExploreGroupInfo ===> parse group_items null");
                        FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(jsonStr));
                    }

                    groupList.add(new ExploreGroup(group_id, group_title, group_subtitle, group_cover_image_url, colorFillList));
                }
            } else {
                LOG.log("getExploreGroupInfo ===> parse item_groups null");
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(jsonStr));
            }
            explore = new Explore(resource_base_url, top_group_id, groupList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return explore;
    }

    /**
     * Lines are joined without separators, so "a\nb" reads as "ab". On an IOException, the text
     * read so far is returned, which is "" if the file never opened.
     */
    public static String readFileText(File input) {
        FileInputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            inputStream = new FileInputStream(input);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    public static String readAssetText(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        try {
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(filePath));
            BufferedReader bufReader = new BufferedReader(inputReader);

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, such as a missing asset path.
        return null;
    }

    /**
     * An unknown resId raises Resources.NotFoundException, which is not an IOException and so
     * passes through the catch below.
     */
    public static String readRawText(Context context, int resId) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(resId));
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each URL is baseUrl + "/" + resource_identifier + a suffix. With base "B" and id "cat", this
     * gives draft "B/cat_draft.png", map "B/cat.svg", bottom "B/cat_bottom.png", colour thumb
     * "B/cat_color_thumb.png", and "B/cat_thumb.gif" only when has_gif.
     */
    public static ColorFillInfo parseColorFill(String baseUrl, JSONObject itemCont) {
        String item_title = itemCont.optString("");
        int item_type = itemCont.optInt("type");
        boolean is_hot = itemCont.optBoolean("is_hot");
        boolean is_new = itemCont.optBoolean("is_new");
        boolean need_unlock = itemCont.optBoolean("need_unlock");
        boolean has_colorful_thumb = itemCont.optBoolean("has_colorful_thumb");
        boolean has_gif = itemCont.optBoolean("has_gif");
        String publish_time = itemCont.optString("publish_time");
        String resource_identifier = itemCont.optString("resource_identifier");
        String item_draft_suffix = "/" + resource_identifier + "_draft.png";
        String item_draft_url = baseUrl + item_draft_suffix;
        String map_file_suffix = "/" + resource_identifier + ".svg";
        String map_file_url = baseUrl + map_file_suffix;
        String bottom_image_suffix = "/" + resource_identifier + "_bottom.png";
        String bottom_image_url = baseUrl + bottom_image_suffix;
        String thumb_image_suffix = "/" + resource_identifier + "_color_thumb.png";
        String thumb_image_url = baseUrl + thumb_image_suffix;
        String thumb_gif_suffix = null;
        String thumb_gif_url = null;
        // optBoolean treats a missing has_gif as false, and the GIF suffix and URL then stay null.
        if (has_gif) {
            thumb_gif_suffix = "/" + resource_identifier + "_thumb.gif";
            thumb_gif_url = baseUrl + thumb_gif_suffix;
        }

        ArrayList<String> tagList = new ArrayList<>();
        try {
            // getJSONArray throws when tags is missing or not an array. The catch then leaves
            // tagList empty, and the item is still built.
            JSONArray tags = itemCont.getJSONArray("tags");
            int len = tags.length();
            for (int j = 0; j < len; j++) {
                tagList.add((String) tags.opt(j));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ColorFillInfo(item_title, item_type, is_hot, is_new, need_unlock, has_colorful_thumb, has_gif, publish_time, resource_identifier,
                item_draft_url, map_file_url, bottom_image_url, thumb_image_url, thumb_gif_url, tagList);
    }
}
