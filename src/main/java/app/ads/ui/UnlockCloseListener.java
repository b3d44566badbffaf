/*
 * Click handler for the unlock dialog's close icon; it only dismisses that dialog.
 */
package app.ads.ui;

import android.view.View;

public class UnlockCloseListener implements View.OnClickListener {

    public final RewardVideoHelper.RewardUnlockDialog owner;

    public UnlockCloseListener(RewardVideoHelper.RewardUnlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
