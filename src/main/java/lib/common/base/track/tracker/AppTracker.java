package lib.common.base.track.tracker;

import android.content.Context;

import app.core.helper.AppUtils;
import app.core2.analytics.Analytics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * The app's own event tracker: appends each event with its parameters to events.log in the
 * app's events folder.
 */
public class AppTracker implements Analytics.Tracker {
    public final Context context;

    public AppTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void sendEvent(String eventId, Map<String, String> params) {
        File dir = AppUtils.getEventsDir(this.context);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "events.log"), true)) {
            writer.write(System.currentTimeMillis() + " " + eventId + (params != null ? " " + params : "") + "\n");
        } catch (IOException ignored) {
            // An event that cannot be written is dropped.
        }
    }
}
