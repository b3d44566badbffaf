/*
 * An animator listener that hides the activity's long-click tip layout when its slide-out
 * animation ends, so the tip no longer takes layout space.
 */
package app.paint.core.main.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

/**
 * Removes the long-click tip once it has slid out.
 */
public class TipHideAnimListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;

    public TipHideAnimListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View tipLayout = ColorFillActivity.getTipLayoutOf(activity);
        // The tip layout may be absent when the animation ends; then nothing is changed and no
        // exception is thrown.
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }
}
