/*
 * Animator listener that, once an animation ends, schedules
 * FinishArtFragment.triggerVideoGeneration for the held fragment 700 ms later on the fragment's UI
 * handler.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class DelayedShowListener extends AnimatorListenerAdapter {
    public final FinishArtFragment finishFragment;

    public DelayedShowListener(FinishArtFragment fragment) {
        this.finishFragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The handler is created on first use; on later ends every pending callback and message on
        // it is cleared first, so back-to-back ends leave one delayed trigger queued.
        if (FinishArtFragment.getUiHandler(this.finishFragment) == null) {
            FinishArtFragment.setUiHandler(this.finishFragment, new FinishArtFragment.UiHandler(null));
        } else {
            FinishArtFragment.getUiHandler(this.finishFragment).removeCallbacksAndMessages(null);
        }
        FinishArtFragment.getUiHandler(this.finishFragment).postDelayed(() -> {
            FinishArtFragment.triggerVideoGeneration(this.finishFragment);
        }, 700L);
    }
}
