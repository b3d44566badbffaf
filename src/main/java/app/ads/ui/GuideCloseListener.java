/*
 * Click handler for the guide dialog's close icon; it only dismisses the dialog it was built with.
 */
package app.ads.ui;

import android.view.View;

public class GuideCloseListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardGuideDialog owner;

    public GuideCloseListener(RewardVideoHelper.RewardGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
