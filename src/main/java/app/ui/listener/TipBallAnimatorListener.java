/*
 * When the tip ball animation ends, hides the tip ball layout. It then schedules message 3 on the
 * coloring screen's handler after a remotely configured delay, creating the handler if the
 * activity has none.
 */
package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core.RemoteConfig;

public class TipBallAnimatorListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public TipBallAnimatorListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The layout null check lets this run safely even when the tip ball view does not exist.
        if (ColorFillActivity.getTipBallLayoutOf(activity) != null) {
            ColorFillActivity.getTipBallLayoutOf(activity).setVisibility(View.GONE);
        }
        if (ColorFillActivity.getActivityHandlerOf(activity) == null) {
            ColorFillActivity.setActivityHandlerOf(activity, new ColorFillActivity.ActivityHandler(activity));
        } else {
            // Any queued message 3 is dropped first, so only one stays pending and the delay
            // restarts from this end.
            ColorFillActivity.getActivityHandlerOf(activity).removeMessages(3);
        }
        ColorFillActivity.getActivityHandlerOf(activity).sendEmptyMessageDelayed(3, RemoteConfig.getShowColorFillTipBubbleDelay());
    }
}
