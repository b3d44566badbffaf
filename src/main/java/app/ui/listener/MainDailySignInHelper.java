package app.ui.listener;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;
import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import app.ui.dialog.CheckInRewardDialog;

/**
 * Prompt user to check in once a day
 */
public class MainDailySignInHelper implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public MainDailySignInHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity host) {
        // 0 is the default when never shown, so the first check allows the prompt.
        long lastShowTime = UserProfilePrefs.prefs.getLong(host, "show_daily_check_in_date", 0L);
        // At most once per day: the stored value is the start of the day of the last show,
        // compared with today's.
        return lastShowTime != AppUtils.startOfDay(System.currentTimeMillis());
    }

    @Override
    public void show(FragmentActivity host) {
        if (activity.getSupportFragmentManager().findFragmentByTag("DailySignInDialogFragment") == null) {
            Analytics.getInstance().logEvent("show_checkin_auto", null);
            // The coin and diamond counters animate when the dialog closes.
            Runnable closeCallback = () -> {
                AppUtils.animateCount(host, MainActivity.getGoldCoinView(activity), MainActivity.getGoldCoinCountView(activity), "gold_coin");
                AppUtils.animateCount(host, MainActivity.getDiamondView(activity), MainActivity.getDiamondCountView(activity), "diamond");
            };
            CheckInRewardDialog dialog = new CheckInRewardDialog();
            dialog.closeCallback = closeCallback;
            dialog.showDialog(host, "DailySignInDialogFragment");
            // The date is saved only when a dialog was requested, after the request.
            long timeOfToday = AppUtils.startOfDay(System.currentTimeMillis());
            UserProfilePrefs.prefs.putLong(host, "show_daily_check_in_date", timeOfToday);
        }
    }
}
