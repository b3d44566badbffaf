package lib.toolkit.core.permissionguide;

/**
 * The app's name and icon as the guide dialogs show them.
 */
public class AppInfo {
    public final String appName;
    public final int iconResId;

    public AppInfo(String appName, int iconResId) {
        this.appName = appName;
        this.iconResId = iconResId;
    }

    public String getAppName() {
        return appName;
    }

    public int getIconResId() {
        return iconResId;
    }
}
