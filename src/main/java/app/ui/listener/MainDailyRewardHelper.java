package app.ui.listener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core2.analytics.Analytics;
import app.challenge.net.DailyRewardController;
import app.ui.dialog.DailyRewardDialog;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;

/**
 * Show daily reward popup for a picture
 */
public class MainDailyRewardHelper implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public MainDailyRewardHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity host) {
        // Picked before the intent check, so it runs even when the result is false.
        ColorFillInfo unlockItem = DailyRewardController.getInstance(host).pickLockedPicture();
        if (MainActivity.isOpenedFromIntent(activity)) {
            return false;
        }
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        // The remote flag defaults to false, so without config the popup never shows.
        return config.getBoolean(config.buildKey("app_ShowDailyReward"), false) && unlockItem != null;
    }

    @Override
    public void show(FragmentActivity host) {
        // Picked again rather than reused from canShow, and a null result returns early.
        ColorFillInfo unlockItem = DailyRewardController.getInstance(host).pickLockedPicture();
        if (unlockItem == null) {
            return;
        }
        // Logged before the duplicate-tag check, so the event fires even when no dialog is shown.
        Analytics.getInstance().logEvent("show_daily_reward_dialog", Analytics.AnalyticsParams.forId(unlockItem.getId()));
        if (activity.getSupportFragmentManager().findFragmentByTag("DailyRewardDialogFragment") != null) {
            return;
        }
        DailyRewardDialog dialog = new DailyRewardDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("color_fill_info", unlockItem);
        dialog.setArguments(arg);
        dialog.setCancelable(false);
        if (dialog.isAdded()) {
            return;
        }
        dialog.showDialog(host, "DailyRewardDialogFragment");
    }
}
