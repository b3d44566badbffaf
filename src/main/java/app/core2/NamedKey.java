/*
 * Wraps one SharedPreferences file, named by the constructor argument, behind typed reads and
 * writes. Every read goes through a(...) and every write through b(...). The get, put, set and
 * setValue methods only forward to them, so storage behaviour lives in those two groups. Each call
 * looks the file up again through getPreferences, and each write opens its own editor and commits
 * that one key.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file: {@code a(...)} and the get methods read a key with a default,
 * {@code b(...)} and the put/set methods write it and return whether it was stored.
 */
public class NamedKey {

    /**
     * The file name passed to Context.getSharedPreferences; two instances with the same name read
     * and write the same file.
     */
    public final String name;

    public NamedKey(String name) {
        this.name = name;
    }

    public SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable and writable only by this app's user id.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean a(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * A literal 0 as the default selects this overload. SharedPreferences throws
     * ClassCastException when the key holds another type, so a key stored as a long must be read
     * through the long overload.
     */
    public int a(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public long a(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public String a(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public boolean b(Context context, String key, boolean value) {
        // commit() writes synchronously and returns false when saving fails, which is the value
        // every put and set method passes back.
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public boolean b(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    public boolean b(Context context, String key, long value) {
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    public boolean b(Context context, String key, String value) {
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return a(context, key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return a(context, key, defValue);
    }

    public long getLong(Context context, String key, long defValue) {
        return a(context, key, defValue);
    }

    public String getString(Context context, String key, String defValue) {
        return a(context, key, defValue);
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        return b(context, key, value);
    }

    public boolean putInt(Context context, String key, int value) {
        return b(context, key, value);
    }

    public boolean putLong(Context context, String key, long value) {
        return b(context, key, value);
    }

    public boolean putString(Context context, String key, String value) {
        return b(context, key, value);
    }

    public boolean setBoolean(Context context, String key, boolean value) {
        return b(context, key, value);
    }

    /**
     * An int argument widens to long here, so the key is stored as a long and must be read back
     * with getLong.
     */
    public boolean setLong(Context context, String key, long value) {
        return b(context, key, value);
    }

    public boolean setString(Context context, String key, String value) {
        return b(context, key, value);
    }

    public boolean setValue(Context context, String key, boolean value) {
        return b(context, key, value);
    }

    public boolean setValue(Context context, String key, int value) {
        return b(context, key, value);
    }

    public boolean setValue(Context context, String key, long value) {
        return b(context, key, value);
    }

    public boolean setValue(Context context, String key, String value) {
        return b(context, key, value);
    }
}
