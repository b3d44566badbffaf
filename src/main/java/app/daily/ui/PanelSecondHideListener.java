/*
 * Animator listener that hides the guide fragment's guide mask with View.GONE when the animation
 * ends, so the mask no longer takes layout space; a null mask is skipped.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PanelSecondHideListener extends AnimatorListenerAdapter {
    public final NoviceGuideFragment panel;

    public PanelSecondHideListener(NoviceGuideFragment panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (NoviceGuideFragment.getGuideMask(panel) != null) {
            NoviceGuideFragment.getGuideMask(panel).setVisibility(View.GONE);
        }
    }
}
