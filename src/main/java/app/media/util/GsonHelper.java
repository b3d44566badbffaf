/*
 * Wraps one shared Gson instance to turn JSON text into objects, typed lists and string-keyed
 * maps, and objects back into JSON. Null or empty input returns null, as does a top-level value of
 * the wrong shape. Malformed JSON still throws from the parser or from Gson.
 */
package app.media.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GsonHelper {

    public static volatile GsonHelper instance = null;
    public Gson gson;

    public GsonHelper(){
        gson = new Gson();
    }

    /**
     * Double-checked locking: the volatile field makes a helper built by one thread fully visible
     * to others, and the lock keeps two threads from both creating it.
     */
    public static GsonHelper getInstance(){
        if (instance == null){
            synchronized (GsonHelper.class){
               if (instance == null){
                   instance = new GsonHelper();
               }
            }
        }

        return instance;
    }

    public <T>List<T> parseList(String json,Class<T> clazz){
        // TextUtils.isEmpty is true for both null and "", so either returns null.
        if (TextUtils.isEmpty(json)){
            return null;
        }

        JsonElement element = JsonParser.parseString(json);
        // Only a top-level array is accepted. For example, "{}" gives null, while "[]" gives an
        // empty list.
        if (!(element instanceof JsonArray)){
            return null;
        }

        JsonArray jsonArray = element.getAsJsonArray();
        List<T> list = new ArrayList<>();
        for (JsonElement obj : jsonArray) {
            list.add(gson.fromJson(obj, clazz));
        }
        return list;
    }

    public <T>Map<String, T> parseMap(String json, Class<T> clazz){
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()){
            return null;
        }

        JsonObject jsonObject = element.getAsJsonObject();
        Map<String, T> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String k = entry.getKey();
            JsonElement v = entry.getValue();
            // Only entries whose values are JSON objects are kept. For example, {"a":{...},"b":3}
            // yields a map holding just "a".
            if (v instanceof JsonObject) {
                map.put(k, gson.fromJson(v, clazz));
            }
        }
        return map;
    }

    public String toJson(Object jsonObject){
        // Guarded so that null returns null instead of Gson's literal string "null".
        if (jsonObject == null){
            return null;
        }
        return gson.toJson(jsonObject);
    }

    public <T> T fromJson(String json,Class<T> clazz){
        if (TextUtils.isEmpty(json)){
            return null;
        }

        return gson.fromJson(json,clazz);
    }
}
