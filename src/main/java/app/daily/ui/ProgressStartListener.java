package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the fade-in of the progress screen ends, starts the 0 to 100 progress run.
 */
public class ProgressStartListener extends AnimatorListenerAdapter {
    public final ProgressFragment progressFragment;

    public ProgressStartListener(ProgressFragment progressFragment) {
        super();
        this.progressFragment = progressFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ProgressFragment.startProgress(progressFragment);
    }
}
