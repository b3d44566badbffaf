/*
 * Gates loading and showing of a presenter against the remote ad config and the recorded show
 * times. canLoad checks that the config is ready, the vendor is enabled and the install delay has
 * passed. canShow runs canLoad first, then checks the presenter's own interval and the intervals
 * tied to other presenters. In both, the debug "always show" setting returns true right after the
 * enable check.
 */
package app.ad.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.util.List;

import ad.entity.AdPresenterEntity;
import app.config2.ConfigObject;
import app.core2.Logger;
import app.framework.common.ads.config.AdConfigManager;
import app.framework.common.ads.config.AdDebugSettings;

/**
 * Whether a presenter may load and show now: it is on in the remote config, the delay since
 * install and the intervals since the last shows have passed ("Always Show Ads" in the ads debug
 * menu skips the delays).
 */
public class AdRules {
    public static final Logger LOG = Logger.getLogger("AdRules");
    public final Context context;

    public AdRules(Context context) {
        this.context = context;
    }

    public static boolean canLoad(AdPresenterEntity entity) {
        AdConfigManager manager = AdConfigManager.getInstance();
        // prepare runs before manager.context is read, and a context that is still null ends in
        // false.
        manager.prepare();
        if (manager.context == null || !AdConfigHelper.isConfigAvailable()) {
            LOG.warn("Ad config is not ready, " + entity);
            return false;
        }
        if (!AdConfigHelper.isAdVendorEnabled(entity)) {
            LOG.debug("Not enabled: " + entity);
            return false;
        }
        if (AdDebugSettings.isAlwaysShowAds(manager.context)) {
            return true;
        }
        long delay = AdConfigHelper.getDelaySinceFreshInstall(entity);
        // A zero or negative delay skips this check. Example: with a delay of 86,400,000 ms and an
        // install two hours ago, 7,200,000 < 86,400,000, so the result is false.
        if (delay > 0 && System.currentTimeMillis() - getInstallTime(manager.context) < delay) {
            LOG.debug("Within the delay since install: " + entity);
            return false;
        }
        return true;
    }

    public static boolean canShow(AdPresenterEntity entity) {
        if (!canLoad(entity)) {
            return false;
        }
        AdConfigManager manager = AdConfigManager.getInstance();
        if (AdDebugSettings.isAlwaysShowAds(manager.context)) {
            return true;
        }
        long now = System.currentTimeMillis();
        long interval = AdConfigHelper.getInterval(entity);
        // Example: with an interval of 60,000 ms and this source last shown 30,000 ms ago, the
        // result is false.
        if (interval > 0 && now - manager.getPresenterShowTime(entity.sourceId) < interval) {
            LOG.debug("Within the interval since the last show: " + entity);
            return false;
        }
        List<Pair<String, Long>> others = AdConfigHelper.getIntervalBetweenOtherAds(entity);
        if (others != null) {
            for (Pair<String, Long> other : others) {
                // These intervals have no > 0 guard, so a non-positive one blocks only when the
                // recorded time lies ahead of now.
                if (now - manager.getPresenterShowTime(other.first) < other.second) {
                    LOG.debug("Within the interval since " + other.first + " was shown: " + entity);
                    return false;
                }
            }
        }
        return true;
    }

    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // An install time of 0 puts now far past any delay, so the delay check passes.
            return 0;
        }
    }

    public boolean shouldTrackSource(AdPresenterEntity entity) {
        ConfigObject config = AdConfigHelper.getConfig();
        // With no config, tracking stays on. The entity is not read, so one switch covers every
        // presenter.
        return config == null || config.getBoolean("TrackAdPresenterEvents", true);
    }

    public boolean shouldTrackType() {
        ConfigObject config = AdConfigHelper.getConfig();
        return config == null || config.getBoolean("TrackAdTypeEvents", true);
    }
}
