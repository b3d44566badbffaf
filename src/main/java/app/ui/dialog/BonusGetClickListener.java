/*
 * Handles the get tap on the bonus preview. Until BonusInfoCallback has parsed colorFill, the tap
 * only shows a short toast and the dialog stays open. After that, it logs the event, saves the
 * bonus item, opens the coloring screen tagged fb_bonus and dismisses.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core2.analytics.Analytics;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class BonusGetClickListener implements View.OnClickListener {
    public final PicPreviewDialog dialog;

    public BonusGetClickListener(PicPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = dialog.getActivity();
        if (dialog.colorFill == null) {
            if (activity != null) {
                Toast.makeText(activity, R.string.nm, Toast.LENGTH_SHORT).show();
            }
        } else {
            Analytics.getInstance().sendEvent("bonus_dialog_got", Analytics.AnalyticsParams.of(dialog.picId));
            if (activity != null) {
                dialog.saveBonusItem(activity);

                ColorFillActivity.start(activity, dialog.colorFill, false, "fb_bonus");
            }

            // The dialog is dismissed even when no activity is attached, which means the save and
            // the coloring screen are skipped in that case.
            dialog.dismiss();
        }
    }
}
