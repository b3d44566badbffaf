package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Once the long-click tip has slid in, its close action is bound so a tap slides it out again.
 */
public class ColorFillHintTask extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public ColorFillHintTask(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.runOnUiThread(new ColorFillClickBinder(this));
    }
}
