/*
 * Animator listener that hides the guide fragment's guide image with View.GONE when the animation
 * ends, so the image no longer takes layout space; a null image is skipped.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class PanelHideListener extends AnimatorListenerAdapter {
    public final NoviceGuideFragment panel;

    public PanelHideListener(NoviceGuideFragment panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (NoviceGuideFragment.getGuideImage(panel) != null) {
            NoviceGuideFragment.getGuideImage(panel).setVisibility(View.GONE);
        }
    }
}
