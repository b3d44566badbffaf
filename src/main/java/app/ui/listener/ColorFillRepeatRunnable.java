/*
 * Runnable posted by ProgressAnimListener once reward progress is full; it asks the owner's
 * activity to show the tip-ball reward if one is pending.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

public class ColorFillRepeatRunnable implements Runnable {

    public final ProgressAnimListener owner;


    public ColorFillRepeatRunnable(ProgressAnimListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ColorFillActivity.showTipBallRewardIfPending(owner.activity);
    }

}
