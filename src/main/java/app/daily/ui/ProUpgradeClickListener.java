/*
 * Click handler for the mine screen's upgrade button; it opens ProLicenseUpgradeActivity with
 * custom enter and exit animations.
 */
package app.daily.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ProUpgradeClickListener implements View.OnClickListener {

    public final MineFragment owner;

    public ProUpgradeClickListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Ignored while the fragment is detached, since there is no activity to start from.
        Activity activity = owner.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ProLicenseUpgradeActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity directly to replace that transition.
        activity.overridePendingTransition(R.anim.aq, R.anim.aa);
    }
}
