/*
 * Decides whether to enqueue a daily report with DRService, limited to at most one per configured
 * interval. A lazily created singleton sets up the shared ReportController on first use: the no-op
 * listener plus the preference handler. applyConfig adds more handlers and records the install
 * time. reportIfNeeded then checks, in order, the delay since install, the delay since the stored
 * last report, and a minimum app version code, all read from the daily report config.
 */
package app.report;

import android.content.Context;

import app.core2.Logger;
import app.core2.NamedKey;
import app.ads.util.AndroidUtils;
import app.config2.ConfigObject;
import app.featurereport.ReportController;
import app.featurereport.ReportHandler;
import app.featurereport.ReportListener;
import app.framework.common.util.NetworkUtils;

import com.welvelix.common.dailyreport.DRService;

import java.util.Map;

public class DailyReportController {
    public static final ReportListener listener = new NoOpReportListener();
    public NamedKey configStore;
    /**
     * Millisecond timestamp set by applyConfig; while it is still 0, now minus it is far above any
     * delay, so the install check never skips.
     */
    public long installTime;
    public static final Logger log = Logger.getLogger("DRController");
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile DailyReportController instance;

    public DailyReportController() {
        ReportController.getInstance().listener = listener;
        ReportController.getInstance().handlers.put("PreferenceReport", new PreferenceReportHandler());
        configStore = new NamedKey("dr_config");
    }

    public static DailyReportController getInstance() {
        if (instance == null) {
            synchronized (DailyReportController.class) {
                if (instance == null) {
                    instance = new DailyReportController();
                }
            }
        }
        return instance;
    }

    /**
     * Later entries replace handlers already stored under the same key, including
     * "PreferenceReport"; a null map skips only the handlers, and installTime is still set.
     */
    public void applyConfig(Map<String, ReportHandler> extraHandlers, long installTime) {
        if (extraHandlers != null) {
            for (String key : extraHandlers.keySet()) {
                ReportController.getInstance().handlers.put(key, extraHandlers.get(key));
            }
        }
        this.installTime = installTime;
    }

    public void reportIfNeeded(Context context) {
        long now = System.currentTimeMillis();
        // Delays default to one day in milliseconds
        ConfigObject config = AndroidUtils.getDailyReportConfig();
        // Example with the one-day default: installed at T, called at T plus 3 hours, and
        // 10,800,000 is below 86,400,000, so it returns; if the clock reads earlier than
        // installTime, this check is bypassed.
        long skipTimeSinceInstall = config == null ? 86400000L : config.getLongFromString("DelayTimeSinceFreshInstall", 86400000L);

        // First check if it is too close to the install time, if yes, skip it
        if (now > installTime && now - installTime < skipTimeSinceInstall) {
            log.info("Within skipTimeSinceInstall, no need to do DR");
            return;
        }

        config = AndroidUtils.getDailyReportConfig();
        long drInterval = config == null ? 86400000L : config.getLongFromString("Interval", 86400000L);

        // Then check if it has been too recent from the last one
        long lastCheckTime = configStore.getLong(context, "last_report_time", 0);

        // The stored time defaults to 0, so the first call always passes; a stored time later than
        // the current clock also bypasses the interval check.
        if (now > lastCheckTime && now - lastCheckTime < drInterval) {
            log.info("Within drInterval, no need to do DR");
            return;
        }

        // Stored before the version check, so a run stopped by MinAppVersionCode still waits a
        // full interval before trying again.
        configStore.setLong(context, "last_report_time", now);

        NetworkUtils.ScoreResult scoreResult = NetworkUtils.getScoreResult(context,
                context.getPackageName());
        if (scoreResult != null) {
            config = AndroidUtils.getDailyReportConfig();
            // A value of 0 or no config disables the version gate, and a null ScoreResult skips it
            // entirely.
            long minAppVersionCode = config == null ? 0 : config.getLong("MinAppVersionCode", 0);
            if (minAppVersionCode > 0 && scoreResult.versionCode < minAppVersionCode) {
                log.info("Less than the min version code. MinVersionCode: " + minAppVersionCode);
                return;
            }
        }


        DRService.enqueueReport(context);
    }
}
