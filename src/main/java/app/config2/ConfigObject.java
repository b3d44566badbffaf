/*
 * Wraps one JSON object together with its reader, so every typed getter uses the reader's
 * conditional and key-variant lookup. Missing or unconvertible values fall back to the caller's
 * default.
 */
package app.config2;

import android.util.Pair;

import app.ads.util.AndroidUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigObject {
    public JSONObject json;
    public ConfigJsonReader reader;

    public ConfigObject(JSONObject json2, ConfigJsonReader reader2) {
        this.json = json2;
        this.reader = reader2;
    }

    public String getString(String key, String defaultValue) {
        return this.reader.getString(this.json, key, defaultValue);
    }

    public ConfigObject getObject(String key) {
        return this.reader.getObject(this.json, key);
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    /**
     * Accepts a Boolean, or the strings "true" and "false" in any case. Anything else, such as 1
     * or "yes", gives the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = this.reader.getValue(this.json, key);
        Boolean b = null;
        if (value instanceof Boolean) {
            b = (Boolean) value;
        } else if (value instanceof String) {
            String str = (String) value;
            if ("true".equalsIgnoreCase(str)) {
                b = true;
            } else if ("false".equalsIgnoreCase(str)) {
                b = false;
            }
        }
        return b != null ? b.booleanValue() : defaultValue;
    }

    /**
     * Parsing is delegated to the value parser, which receives null when the key is missing.
     */
    public boolean getBooleanFromString(String key, boolean defaultValue) {
        return this.reader.decoder.parseBoolean(this.reader.getString(this.json, key, null), defaultValue);
    }

    public long getLongFromString(String key, long defaultValue) {
        return this.reader.decoder.parseLong(this.reader.getString(this.json, key, null), defaultValue);
    }

    /**
     * Numbers are truncated by longValue, and strings go through parseDouble, so "12.7" gives 12
     * and "3e2" gives 300. Unparsable text gives the default.
     */
    public long getLong(String key, long defaultValue) {
        Object value = this.reader.getValue(this.json, key);
        Long l = null;
        if (value instanceof Long) {
            l = (Long) value;
        } else if (value instanceof Number) {
            l = ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                l = (long) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return l != null ? l.longValue() : defaultValue;
    }

    /**
     * Follows the same rules as getLong, but narrowed to int. A Long beyond the int range wraps
     * through intValue, while a numeric string beyond it is capped at the int limits by the
     * double-to-int cast.
     */
    public int getInt(String key, int defaultValue) {
        Object value = this.reader.getValue(this.json, key);
        Integer i = null;
        if (value instanceof Integer) {
            i = (Integer) value;
        } else if (value instanceof Number) {
            i = ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                i = (int) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return i != null ? i.intValue() : defaultValue;
    }

    /**
     * Returns null, not an empty list, when the value is missing or is not an array.
     */
    public PreferenceParameterList getArray(String key) {
        JSONArray jsonArray = this.reader.getArray(this.json, key);
        if (jsonArray == null) {
            return null;
        }
        return new PreferenceParameterList(jsonArray, this.reader);
    }

    public List<Pair<String, Long>> getPairList(String key, List<Pair<String, Long>> defaultValue) {
        // The parser receives null when the key is missing or its value is not an object.
        return this.reader.decoder.parsePairList(this.reader.getObject(this.json, key), defaultValue);
    }

    /**
     * When there is no array, the parser is bypassed and the default is returned directly.
     */
    public String[] getStringArray(String key, String[] defaultValue) {
        JSONArray jsonArray = this.reader.getArray(this.json, key);
        if (jsonArray != null) {
            return this.reader.decoder.parseStringArray(jsonArray, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Every key in the array is a candidate for the reader's resolution. The chosen value is
     * turned into text before parsing.
     */
    public boolean getBooleanForKeys(String[] keys, boolean defaultValue) {
        String str = AndroidUtils.toStringOrNull(this.reader.findValue(this.json, keys));
        return this.reader.decoder.parseBoolean(str, defaultValue);
    }
}
