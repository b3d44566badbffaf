/*
 * A ReportListener with no members of its own, installed by DailyReportController.
 */
package app.report;

import app.featurereport.ReportListener;

public final class NoOpReportListener implements ReportListener {
}
