/*
 * Singleton manager that starts Remote Config. It reads the stored test and force-refresh flags,
 * configures the Firebase instance and loads in-app defaults from an XML resource, then marks
 * RemoteConfig ready. The fetch handler then wires the manager, a fetch starts, and a refetch is
 * scheduled every twelve hours. Notifications pass from ConfigFetchHandler to ConfigLoadCallback
 * and on to the app's ConfigListener.
 */
package app.config2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.xmlpull.v1.XmlPullParserException;

public class RemoteConfigInitializer extends RemoteConfigManager {
    public static volatile RemoteConfigInitializer instance;

    /**
     * Double-checked locking on a volatile field yields a single instance across threads.
     */
    public static RemoteConfigInitializer getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigInitializer.class) {
                if (instance == null) {
                    instance = new RemoteConfigInitializer();
                }
            }
        }
        return instance;
    }

    public static RemoteConfigInitializer getConfig() {
        return getInstance();
    }

    public void initialize(Context context, ConfigProvider configProvider, RemoteConfigSettings settings, ConfigListener callback) {
        boolean testEnabled = RemoteConfigKeys.boolRemoteValues.getBoolean(context, "test_enabled", false);
        RemoteConfigProvider remoteConfigProvider = (RemoteConfigProvider) configProvider;
        // Test mode is set before any key is resolved, since resolveKey checks it.
        remoteConfigProvider.setTestMode(testEnabled);
        RemoteConfig.forceRefreshEnabled = RemoteConfigKeys.boolRemoteValues.getBoolean(context, "force_refresh_enabled", false);
        ConfigLoadCallback callback2 = new ConfigLoadCallback(this, settings, callback);
        // The int from the provider's expiration object is used below as the resource id of the
        // defaults XML.
        int defaultsResId = remoteConfigProvider.expiration.getCacheExpiration();
        RemoteConfig.listener = new ConfigFetchHandler(remoteConfigProvider, callback2);
        RemoteConfig.firebaseConfig = FirebaseRemoteConfig.getInstance();
        if (RemoteConfig.firebaseConfig != null) {
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            builder.setDeveloperModeEnabled(RemoteConfig.forceRefreshEnabled);
            // Sets a 1-second minimum fetch interval and a 10-second fetch timeout.
            builder.setMinimumFetchIntervalInSeconds(1L);
            builder.setFetchTimeoutInSeconds(10L);
            FirebaseRemoteConfigSettings configSettings = builder.build();
            RemoteConfig.firebaseConfig.setConfigSettingsAsync(configSettings);
        }
        FirebaseRemoteConfig firebaseConfig = RemoteConfig.firebaseConfig;
        Context frcContext = context;
        Map<String, Object> defaults = new HashMap<>();
        // Read the in-app defaults from the XML resource
        try {
            Resources resources = frcContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(defaultsResId);
                int eventType = xml.getEventType();
                String tagName = null;
                String key = null;
                String value = null;
                // Event codes follow XmlPullParser: 1 ends the document, 2 starts a tag, 3 ends
                // one, and 4 is text.
                for (; eventType != 1; eventType = xml.next()) {
                    if (eventType == 2) {
                        tagName = xml.getName();
                    } else if (eventType == 3) {
                        // An entry is stored only if both its key text and value text were seen.
                        // Either way both are cleared, so a value never carries over into the next
                        // entry.
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Cleared at every end tag, so text between tags is not taken as a key or
                        // a value.
                        tagName = null;
                    } else if (eventType == 4 && tagName != null) {
                        int tagIndex = -1;
                        int hashCode = tagName.hashCode();
                        // Each hash check is paired with an equals check, so only the exact names
                        // "key" and "value" match.
                        if (hashCode != 106079) {
                            if (hashCode == 111972721 && tagName.equals("value")) {
                                tagIndex = 1;
                            }
                        } else if (tagName.equals("key")) {
                            tagIndex = 0;
                        }
                        if (tagIndex != 0) {
                            if (tagIndex != 1) {
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                            } else {
                                value = xml.getText();
                            }
                        } else {
                            key = xml.getText();
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Entries collected before the error are still applied, since the defaults are set
            // after this catch.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        firebaseConfig.setDefaultsAsync(defaults);
        // Set before onRefresh, so RemoteConfig reads already work while the manager is being
        // wired.
        RemoteConfig.ready = true;
        RemoteConfig.RefreshListener refreshListener = RemoteConfig.listener;
        if (refreshListener != null) {
            ((ConfigFetchHandler) refreshListener).onRefresh();
        }
        RemoteConfig.fetchAndActivate();
        // First runs after 12 hours and then every 12 hours (43,200,000 ms), on the Timer's own
        // thread. Each initialize call starts another timer.
        new Timer().scheduleAtFixedRate(new RefreshTimerTask(), 43200000L, 43200000L);
    }
}
