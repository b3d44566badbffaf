package app.featurereport;

/**
 * Hears of the daily report; its calls are optional.
 */
public interface ReportListener {

    default void onReported(String featureId, int itemCount) {
    }
}
