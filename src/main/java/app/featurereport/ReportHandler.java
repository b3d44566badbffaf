package app.featurereport;

import android.content.Context;

import app.report.ReportItem;

import java.util.List;

/**
 * Collects the values of one feature for the daily report; null when there is nothing to report.
 */
public interface ReportHandler {

    List<ReportItem> collectPreferences(Context context);
}
