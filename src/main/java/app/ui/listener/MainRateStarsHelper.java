package app.ui.listener;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core.AppInfo;
import app.ui.dialog.RateStarsDialog;

/**
 * Show rate stars popup
 */
public class MainRateStarsHelper implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public MainRateStarsHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity host) {
        // Never offered when the screen was opened from an intent.
        return !MainActivity.isOpenedFromIntent(activity) && AppInfo.shouldShowRateDialog(host);
    }

    @Override
    public void show(FragmentActivity host) {
        // The tag check stops a second rate dialog from being stacked on the first.
        if (activity.getSupportFragmentManager().findFragmentByTag("RateStarsDialogFragment") != null) {
            return;
        }
        RateStarsDialog dialog = new RateStarsDialog();
        if (dialog.isAdded()) {
            return;
        }
        dialog.showDialog(host, "RateStarsDialogFragment");
    }
}
