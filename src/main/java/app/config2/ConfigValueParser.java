/*
 * Turns raw remote config strings and JSON into typed values. It falls back to the caller's
 * default when a value is missing, equals the default marker or cannot be read. When urlEncoded is
 * set, strings are URL-decoded as UTF-8 before they are parsed.
 */
package app.config2;

import android.text.TextUtils;
import android.util.Pair;

import app.core2.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads remote config values: the default marker, YES/NO or true/false booleans, numbers, string
 * arrays and name-to-number objects.
 */
public class ConfigValueParser {
    public static final Logger logger = Logger.create("ConfigValueParser");
    public final boolean urlEncoded;
    public final String defaultValue;

    public ConfigValueParser(boolean urlEncoded, String defaultValue) {
        this.urlEncoded = urlEncoded;
        this.defaultValue = defaultValue;
    }

    public boolean isDefault(String value) {
        return TextUtils.equals(value, this.defaultValue);
    }

    public String normalize(String value) {
        if (!this.urlEncoded || value == null) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            logger.error(e);
            return value;
        }
    }

    public boolean parseBoolean(String value, boolean defaultValue) {
        // The empty and marker checks run on the raw value, before trimming and decoding, so a
        // padded marker is parsed as text.
        if (TextUtils.isEmpty(value) || isDefault(value)) {
            return defaultValue;
        }
        String str = normalize(value.trim());
        // Example: " Yes " trims to Yes and gives true; "1" matches neither pair and returns the
        // default.
        if ("YES".equalsIgnoreCase(str) || "true".equalsIgnoreCase(str)) {
            return true;
        }
        if ("NO".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str)) {
            return false;
        }
        return defaultValue;
    }

    public long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value) || isDefault(value)) {
            return defaultValue;
        }
        try {
            // Example: " 42 " gives 42; "4.2", or a number beyond the long range, throws
            // NumberFormatException and the default is returned.
            return Long.parseLong(normalize(value.trim()));
        } catch (NumberFormatException e) {
            logger.error(e);
            return defaultValue;
        }
    }

    public String[] parseStringArray(JSONArray array, String[] defaultValue) {
        if (array == null) {
            return defaultValue;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    public List<Pair<String, Long>> parsePairList(ConfigObject object, List<Pair<String, Long>> defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        // An empty object gives an empty list, not the default; only a null object gives the
        // default. Pairs follow the JSON object's key order, and each value is read with 0 as its
        // fallback.
        List<Pair<String, Long>> list = new ArrayList<>();
        Iterator<String> keys = object.json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            list.add(new Pair<>(key, object.getLong(key, 0L)));
        }
        return list;
    }
}
