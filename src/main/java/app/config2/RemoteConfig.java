/*
 * Static front for the Firebase Remote Config instance. Reads are refused with a warning until
 * initialize sets the instance and the ready flag, and in test mode keys may be swapped for
 * "test_" variants. Each successful fetch runs onFrcRefreshed, which notifies the listener only
 * when the fetch timestamp has changed.
 */
package app.config2;

import android.annotation.SuppressLint;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.core2.Logger;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteConfig {
    public static final Logger logger = Logger.create(Logger.createTag(""));
    @SuppressLint("StaticFieldLeak")
    public static FirebaseRemoteConfig firebaseConfig;
    /**
     * Must be a ConfigFetchHandler, because onFrcRefreshed casts it to that type.
     */
    public static RefreshListener listener;
    public static volatile boolean ready = false;
    /**
     * Built lazily from the config, and reset to null after each fetch so it is rebuilt from the
     * new values.
     */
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
        // Trimmed, so surrounding whitespace in the stored string is dropped.
        return firebaseConfig.getString(resolveKey(key)).trim();
    }

    public static long getLong(String key) {
        if (!isReady()) {
            logger.warn("Frc is not ready. Key:" + key);
            return 0L;
        }
        return firebaseConfig.getLong(resolveKey(key));
    }

    public static JSONArray getJsonArray(String key) {
        JSONArray array = null;
        if (!isReady()) {
            logger.warn("Frc is not ready. Key:" + key);
            return null;
        }
        String json = firebaseConfig.getString(resolveKey(key));
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            logger.error(e);
        }
        // Null when not ready or when the text is not a JSON array; parse errors are logged.
        return array;
    }

    // In test mode, keys listed as test keys are read with the "test_" prefix
    public static String resolveKey(String key) {
        if (testEnabled) {
            if (testKeys == null) {
                // Assigned before the lookup below, whose getJsonArray call comes back through
                // resolveKey. Because the set is already non-null by then, the recursion stops.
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
                // For example, with "foo" listed, getString("foo") reads "test_foo".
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
        // The completion callback is dispatched to the main thread, whichever thread starts the
        // fetch.
        firebaseConfig.fetchAndActivate().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new ActivateCallback());
    }

    public static void onFrcRefreshed() {
        synchronized (RemoteConfig.class) {
            logger.debug("==> onFrcRefreshed");
            // Dropped so that the next resolveKey reloads the test key list from the fresh config.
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
