/*
 * Finds a ROM version name once and caches it in the singleton. The vendor properties are read in
 * order and the first non-empty one wins, with Build.DISPLAY as the fallback.
 */
package app.core2.utils.device;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The device's ROM: the version name that a vendor ROM (MIUI, EMUI, ColorOS, Funtouch) sets in its
 * system properties, else the build's display id.
 */
public class RomInfo {

    private static final String[] VERSION_PROPERTIES = {
            "ro.miui.ui.version.name", "ro.build.version.emui", "ro.build.version.opporom", "ro.vivo.os.version"};

    private static volatile RomInfo sInstance;

    private String versionName;

    public static RomInfo getInstance() {
        if (sInstance == null) {
            synchronized (RomInfo.class) {
                if (sInstance == null) {
                    sInstance = new RomInfo();
                }
            }
        }
        return sInstance;
    }

    public String getVersionName() {
        if (versionName == null) {
            // The array order decides when several properties are set: the earliest non-empty one
            // is returned and cached.
            for (String property : VERSION_PROPERTIES) {
                String value = getSystemProperty(property);
                if (!TextUtils.isEmpty(value)) {
                    versionName = value;
                    return versionName;
                }
            }
            versionName = Build.DISPLAY;
        }
        return versionName;
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
