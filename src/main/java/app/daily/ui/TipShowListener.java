/*
 * Finishes showing the gallery tip: when the fade-and-scale-in ends, the view is kept visible and
 * its Lottie animation is restarted.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class TipShowListener extends AnimatorListenerAdapter {

    public final GalleryFragment2 fragment;

    public TipShowListener(GalleryFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (fragment.tipView != null) {
            fragment.tipView.setVisibility(View.VISIBLE);
        }

        if (fragment.animationView != null) {
            // Loops without end until setTipVisible(false) or refreshBadge cancels it.
            fragment.animationView.setRepeatCount(ObjectAnimator.INFINITE);
            fragment.animationView.playAnimation();
        }
    }
}
