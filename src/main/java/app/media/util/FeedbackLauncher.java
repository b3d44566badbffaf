/*
 * Opens a feedback screen from the given activity. A remote config boolean picks the screen and
 * defaults to true when unset: true starts FeedbackActivity, and false hands off to
 * AppInfo.openDefaultFeedback.
 */
package app.media.util;

import android.app.Activity;
import android.content.Intent;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

import app.ads.util.AndroidUtils;
import app.config2.ConfigKey;
import app.config2.RemoteConfigInitializer;
import app.core.AppInfo;
import app.core2.Logger;

public class FeedbackLauncher {

    static {
        Logger.forTag(Logger.buildTag(""));
    }

    public static void openFeedback(Activity activity) {
        // The key is rebuilt on every call, scoped by the config scope that AppInfo resolves for
        // the running application.
        ConfigKey VISIBLE_KEY = new ConfigKey("", new String[]{"FreshDeskFeedbackEnabled"}, AppInfo.resolveConfigScope(AndroidUtils.application));

        boolean freshDeskFeedbackEnabled = RemoteConfigInitializer.getInstance().getBoolean(VISIBLE_KEY, true);

        if (!freshDeskFeedbackEnabled) {
            AppInfo.openDefaultFeedback(activity);
        } else {
            Intent it = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(it);
        }
    }
}
