/*
 * Dispatches taps on settings list items by item id. It can open a rating dialog, or open feedback
 * after checking storage permissions. It can also start the about screen, the pro upgrade screen
 * with a custom transition, or the developer screen when its stored flag is set.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.AboutActivity;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;
import com.rennonix.paintist.main.ui.activity.SettingsActivity;
import com.rennonix.paintist.main.ui.activity.developer.DeveloperActivity;

import app.core.MainPrefs;
import app.media.util.FeedbackLauncher;
import app.media.util.StoragePermissions;
import app.ui.dialog.RateStarsDialog;
import app.framework.common.ui.list.ItemListView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class SettingsItemClickListener implements ItemListView.OnItemClickListener {
    public final SettingsActivity activity;

    public SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Item ids: 21 rate, 22 feedback, 23 about, 24 developer door, 25 pro upgrade
    @Override
    public void onItemClick(View view, int position, int id) {
        // Ids with no matching case fall through the switch and are ignored.
        switch (id) {
            case 21: {
                new RateStarsDialog().show(activity, "SettingsRateStarsDialogFragment");
                break;
            }
            case 22: {
                // Feedback opens at once when the storage permissions are held. Otherwise they are
                // requested, and the callback opens feedback only if all of them are granted.
                if (SettingsActivity.getTitleBarHelper(activity).hasPermissions(StoragePermissions.fileStoragePermissions)) {
                    FeedbackLauncher.openFeedback(activity);
                } else {
                    SettingsActivity.getTitleBarHelper(activity).requestPermissions(StoragePermissions.fileStoragePermissions, new SettingsPermissionCallback(SettingsItemClickListener.this));
                }
                break;
            }
            case 23: {
                Intent intent = new Intent(activity, AboutActivity.class);
                // The new task flag is added only when starting the about screen; the other
                // screens start without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            }
            case 25: {
                Intent intent = new Intent(activity, ProLicenseUpgradeActivity.class);
                activity.startActivity(intent);
                // Called right after startActivity so the given enter and exit animations apply to
                // this transition.
                activity.overridePendingTransition(R.anim.aq, R.anim.aa);
                break;
            }
            case 24: {
                Context appCtx = activity.getApplicationContext();
                boolean opened = MainPrefs.prefs.getBoolean(appCtx, "developer_door_opened", false);

                // When the flag is false or unset, the tap does nothing. Unlike the about screen's
                // long press, no password prompt is shown here.
                if (opened) {
                    Intent intent = new Intent(activity, DeveloperActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }

                break;
            }
        }
    }
}
