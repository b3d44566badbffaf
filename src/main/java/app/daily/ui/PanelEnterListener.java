/*
 * Animator listener for the guide panel's entry animation; at the end it runs only the base
 * adapter behaviour and keeps no reference to the panel.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PanelEnterListener extends AnimatorListenerAdapter {
    public PanelEnterListener(NoviceGuideFragment panel) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
