/*
 * Timer task that counts painting time on the coloring screen. Each run adds ten seconds to the
 * activity's paint time and logs it with the current progress. When a remote config flag is on, it
 * also sends both as a fill progress analytics event.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core2.analytics.Analytics;

import java.util.HashMap;
import java.util.TimerTask;

public class FillProgressTask extends TimerTask {
    public final ColorFillActivity activity;

    public FillProgressTask(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The counter grows by a fixed 10 per run whatever time has really passed, so it matches
        // real seconds only with a ten second timer period.
        activity.paintSeconds += 10;
        ColorFillActivity.LOG.debug("time ==> " + activity.paintSeconds + ", progress ==> " + ColorFillActivity.computeProgressOf(activity, false));
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        // The flag defaults to false, so tracking is off unless remote config enables it.
        if (config.getBoolean(config.createSimpleKey("app_RealTimeTrackColorProgress"), false)) {
            Analytics.getInstance().logEvent("fill_progress", new HashMap<String, String>() {
                {
                    put("time", String.valueOf(activity.paintSeconds));
                    put("progress", String.valueOf(ColorFillActivity.computeProgressOf(activity, false)));
                }
            });
        }
    }
}
