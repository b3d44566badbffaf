/*
 * Animator listener that, after the base adapter's end handling, calls
 * FinishArtFragment.playFavoriteAndLoadAd for the fragment it was built with.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndAnimListener extends AnimatorListenerAdapter {
    public final FinishArtFragment fragment;

    public EndAnimListener(FinishArtFragment finishFragment) {
        this.fragment = finishFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        FinishArtFragment.playFavoriteAndLoadAd(this.fragment);
    }
}
