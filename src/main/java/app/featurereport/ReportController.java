/*
 * Sends one analytics event for each requested feature id, built from the key/value items that the
 * handler registered for that id returns. Handlers are put into the public map beforehand. An id
 * with no handler is logged and skipped, and a handler that returns null sends nothing. An
 * optional listener hears of each sent feature along with its item count.
 */
package app.featurereport;

import android.content.Context;

import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.report.ReportItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The daily report: for each feature id asked for, its handler collects the values, which go out
 * as one analytics event named after the feature.
 */
public class ReportController {

    private static final Logger LOG = Logger.forClass(ReportController.class);

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ReportController sInstance;

    public ReportListener listener;

    public final Map<String, ReportHandler> handlers = new HashMap<>();

    public static ReportController getInstance() {
        if (sInstance == null) {
            synchronized (ReportController.class) {
                if (sInstance == null) {
                    sInstance = new ReportController();
                }
            }
        }
        return sInstance;
    }

    public void report(Context context, Set<String> featureIds) {
        for (String featureId : featureIds) {
            ReportHandler handler = handlers.get(featureId);
            if (handler == null) {
                LOG.warn("No handler for feature id: " + featureId);
                continue;
            }
            List<ReportItem> items = handler.collectPreferences(context);
            if (items == null) {
                continue;
            }
            // Items sharing a key overwrite one another, so the last one wins and the count is the
            // number of distinct keys: three items with two keys give 2. Null items are skipped.
            Map<String, String> params = new HashMap<>();
            for (ReportItem item : items) {
                if (item != null) {
                    params.put(item.key, item.value);
                }
            }
            // Example: feature "theme" gives event "DR_theme". An empty item list still sends the
            // event, with no params.
            Analytics.getInstance().sendEvent("DR_" + featureId, params);
            if (listener != null) {
                listener.onReported(featureId, params.size());
            }
        }
    }
}
