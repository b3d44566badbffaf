/*
 * Runs as background work that reads feature ids from the daily-report config and hands them to
 * ReportController as a set. When NetworkUtils returns a score result for this package, ids are
 * dropped if its versionCode is below a positive MinAppVersionCode. With no score result, every id
 * is passed on unfiltered. enqueueReport schedules the work.
 */
package com.welvelix.common.dailyreport;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.ads.util.AndroidUtils;
import app.core2.Logger;
import app.config2.ConfigObject;
import app.framework.common.util.NetworkUtils;
import app.featurereport.ReportController;

import java.util.Arrays;
import java.util.HashSet;

public class DRService extends JobIntentService {

    public static final Logger logger = Logger.getLogger("DRService");

    @Override
    public void onHandleWork(Intent intent) {
        String[] featureIdArray = null;
        ConfigObject config = AndroidUtils.getDailyReportConfig();
        if (config != null) {
            featureIdArray = config.getStringArray("FeatureIds", null);
        }
        // A missing config, a missing key or an empty array ends the work here, so report is never
        // called.
        if (featureIdArray == null || featureIdArray.length <= 0) {
            logger.warn("No ids to report");
            return;
        }

        NetworkUtils.ScoreResult latestRatingResult = NetworkUtils.getScoreResult(getApplicationContext(), getPackageName());
        HashSet<String> featureIds;
        if (latestRatingResult != null) {
            featureIds = new HashSet<>();
            for (String featureId : featureIdArray) {
                // The config and MinAppVersionCode are read again for each id, but the key is the
                // same each time. With a minimum of 120 and a versionCode of 100, every id is
                // skipped and report receives an empty set.
                ConfigObject config1 = AndroidUtils.getDailyReportConfig();
                long minAppVersionCode = 0;
                if (config1 != null) {
                    minAppVersionCode = config1.getLong("MinAppVersionCode", 0);
                }

                if (minAppVersionCode > 0 && latestRatingResult.versionCode < minAppVersionCode) {
                    logger.warn("Less than the min version code. FeatureId: "
                            + featureId + ", MinVersionCode: " + minAppVersionCode);
                    continue;
                }
                featureIds.add(featureId);
            }
        } else {
            featureIds = new HashSet<>(Arrays.asList(featureIdArray));
        }
        ReportController.getInstance().report(this, featureIds);
    }

    public static void enqueueReport(Context context) {
        // The job id is a fixed constant, and JobIntentService expects the same id on every
        // enqueue for this class.
        enqueueWork(context, DRService.class, 2018112209, new Intent(context, DRService.class));
    }
}
