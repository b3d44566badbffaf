package app.startup;

import android.app.Application;

import app.core.MainPrefs;
import app.report.DailyReportController;

/**
 * Sets up the daily report with the install time once the install is recorded.
 */
public class AnalyticsModule extends AppModule {

    @Override
    public void onAppStart(Application application) {
        DailyReportController.getInstance().applyConfig(null, MainPrefs.getInstallTime(application));
    }
}
