package app.config2;

import android.annotation.SuppressLint;

import e.i.b.d.n.F;
import e.i.b.d.n.k_2;
import e.i.d.p.a.n_2;
import e.i.d.p.e_2;
import app.core2.Logger;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteConfig {
    public static final Logger logger = Logger.create(Logger.createTag(""));
    @SuppressLint("StaticFieldLeak")
    public static e_2 firebaseConfig;
    public static RefreshListener listener;
    public static volatile boolean ready = false;
    public static HashSet<String> testKeys = null;
    public static volatile long lastRefreshTime = 0L;
    public static boolean testEnabled;
    public static boolean forceRefreshEnabled;

    public interface RefreshListener {
    }

    public static boolean isReady() {
        return firebaseConfig != null && ready;
    }

    public static String getString(String key) {
        if (!isReady()) {
            logger.warn("Frc is not ready. Key:" + key);
            return null;
        }
        return firebaseConfig.a(resolveKey(key)).trim();
    }

    public static long getLong(String key) {
        if (!isReady()) {
            logger.warn("Frc is not ready. Key:" + key);
            return 0L;
        }
        String key2 = resolveKey(key);
        n_2 configValues = firebaseConfig.h;
        Long longValue = n_2.a(configValues.c, key2);
        if (longValue != null) {
            return longValue;
        }
        Long longValue2 = n_2.a(configValues.d, key2);
        if (longValue2 != null) {
            return longValue2;
        }
        n_2.a(key2, "Long");
        return 0L;
    }

    public static JSONArray getJsonArray(String key) {
        JSONArray array = null;
        if (!isReady()) {
            logger.warn("Frc is not ready. Key:" + key);
            return null;
        }
        String json = firebaseConfig.a(resolveKey(key));
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            logger.error(e);
        }
        return array;
    }

    // In test mode, keys listed as test keys are read with the "test_" prefix
    public static String resolveKey(String key) {
        if (testEnabled) {
            if (testKeys == null) {
                testKeys = new HashSet<>();
                JSONArray array = getJsonArray("com_TestKeys");
                if (array == null) {
                    array = getJsonArray("");
                }
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        testKeys.add(array.optString(i));
                    }
                }
            }
            if (testKeys != null && testKeys.contains(key)) {
                key = "test_" + key;
            }
        }
        return key;
    }

    public static long getFetchTimestamp() {
        long last = getLong("");
        if (last <= 0L) {
            return getLong("");
        }
        return last;
    }

    public static void fetchAndActivate() {
        ((F) firebaseConfig.a()).a(k_2.a, new ActivateCallback());
    }

    public static void onFrcRefreshed() {
        synchronized (RemoteConfig.class) {
            logger.debug("==> onFrcRefreshed");
            testKeys = null;
            long refreshTime = getFetchTimestamp();
            // Notify only when the fetched config is new
            if (lastRefreshTime <= 0L || lastRefreshTime != refreshTime) {
                lastRefreshTime = refreshTime;
                if (listener != null) {
                    ((ConfigFetchHandler) listener).onReset();
                }
            }
        }
    }
}
