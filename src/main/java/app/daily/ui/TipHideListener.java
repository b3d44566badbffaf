/*
 * Finishes hiding the gallery tip: once the fade-out ends, the view is set GONE, which
 * setTipVisible checks before hiding again.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class TipHideListener extends AnimatorListenerAdapter {

    public final GalleryFragment2 fragment;

    public TipHideListener(GalleryFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (fragment.tipView != null) {
            fragment.tipView.setVisibility(View.GONE);
        }
    }
}
