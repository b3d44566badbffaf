/*
 * Animator listener that, when the animation ends, asks TipFragment to close the given owner
 * through closeFrom.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class OwnerFadeEndListener extends AnimatorListenerAdapter {

    public final TipFragment owner;

    public OwnerFadeEndListener(TipFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        TipFragment.closeFrom(owner);
    }
}
