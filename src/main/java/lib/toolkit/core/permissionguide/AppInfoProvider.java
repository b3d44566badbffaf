package lib.toolkit.core.permissionguide;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.ads.util.AndroidUtils;

/**
 * Gives the guide dialogs the app's name and icon, read from the application's manifest entry.
 */
public class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    public AppInfo getAppInfo() {
        Application app = AndroidUtils.application;
        ApplicationInfo info = app.getApplicationInfo();
        return new AppInfo(String.valueOf(app.getPackageManager().getApplicationLabel(info)), info.icon);
    }
}
