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
        if (ColorFillActivity.getGuideTipView(activity) != null) {
            ColorFillActivity.getGuideTipView(activity).setVisibility(View.GONE);
        }
        if (ColorFillActivity.getHandler(activity) == null) {
            ColorFillActivity.setHandler(activity, new ColorFillActivity.ActivityHandler(activity));
        } else {
            ColorFillActivity.getHandler(activity).removeMessages(3);
        }
        ColorFillActivity.getHandler(activity).sendEmptyMessageDelayed(3, RemoteConfig.getShowColorFillTipBubbleDelay());
    }
}
