/*
 * Animator listener whose end callback hides the tip-ball layout, zeroes the reward view's
 * progress, and schedules message 2 on the activity's handler after a remote-configured interval.
 * Its other callbacks do nothing.
 */
package app.ui.listener;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;

public class ColorRewardAdAnimListener implements Animator.AnimatorListener {
    public final ColorFillActivity activity;


    public ColorRewardAdAnimListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ColorFillActivity.getTipBallLayoutOf(activity).setVisibility(View.GONE);
        ColorFillActivity.getRewardAdViewOf(activity).setProgress(0);
        // The handler is created on first use. If it already exists, any pending message 2 is
        // removed first, so this callback leaves only one message 2 queued.
        if (ColorFillActivity.getActivityHandlerOf(activity) == null) {
            ColorFillActivity.setActivityHandlerOf(activity, new ColorFillActivity.ActivityHandler(activity));
        } else {
            ColorFillActivity.getActivityHandlerOf(activity).removeMessages(2);
        }
        Handler handler = ColorFillActivity.getActivityHandlerOf(activity);
        RemoteConfigBase config = RemoteConfigInitializer.getConfig();
        // The interval is in seconds from remote config, default 10, and is converted to
        // milliseconds; for example, 10 gives a 10000 ms delay.
        handler.sendEmptyMessageDelayed(2,
                config.getLong(config.createSimpleKey("app_ShowColorRewardAdInterval"), 10L) * 1000L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

}
