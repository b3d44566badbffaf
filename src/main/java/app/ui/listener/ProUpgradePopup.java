/*
 * Lets a PopPageHelper offer the pro upgrade dialog: it asks canShow first and then calls show.
 * The two methods share one stored value in MainPrefs. show writes today's start-of-day time, and
 * canShow refuses while the stored value equals today's, so the offer comes up at most once per
 * day as AppUtils.startOfDay counts it.
 */
package app.ui.listener;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.billing.ProStatus;
import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.ui.dialog.ProUpgradeDialog;

/**
 * Offers the pro upgrade to a free user, at most once a day, unless the screen was opened from an
 * intent.
 */
public class ProUpgradePopup implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public ProUpgradePopup(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity host) {
        // All three conditions must hold: the screen was not opened from an intent, the user is
        // not pro, and the stored day is not today. The default of 0 covers a user who has never
        // been offered the upgrade.
        return !MainActivity.isOpenedFromIntent(activity) && !ProStatus.getInstance(host).isPro()
                && MainPrefs.prefs.getLong(host, "show_pro_upgrade_date", 0L)
                != AppUtils.startOfDay(System.currentTimeMillis());
    }

    @Override
    public void show(FragmentActivity host) {
        // If a dialog under this tag is already showing, the method returns at once, so no second
        // copy appears and the stored day is not rewritten.
        if (host.getSupportFragmentManager().findFragmentByTag("ProUpgradeDialogFragment") != null) {
            return;
        }
        new ProUpgradeDialog().showDialog(host, "ProUpgradeDialogFragment");
        MainPrefs.prefs.putLong(host, "show_pro_upgrade_date", AppUtils.startOfDay(System.currentTimeMillis()));
    }
}
