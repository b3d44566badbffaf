/*
 * Listener for the fragment's one-second fade-in that starts the progress fill when the fade
 * finishes. Like ProgressCompleteListener, it records a cancel so that the onAnimationEnd
 * delivered after a cancel does not start the fill; onResume relies on this when it replaces a
 * running fade.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ProgressStartListener extends AnimatorListenerAdapter {
    public final ProgressFragment progressFragment;
    private boolean cancelled;

    public ProgressStartListener(ProgressFragment progressFragment) {
        super();
        this.progressFragment = progressFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (cancelled) {
            return;
        }
        ProgressFragment.startProgress(progressFragment);
    }
}
