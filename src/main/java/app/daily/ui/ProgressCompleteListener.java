/*
 * Listener for the progress bar's fill animation. When the animation ends normally, it waits 300
 * ms, runs the fragment's finish action and removes the fragment with an exit animation. When the
 * animation was cancelled, none of this happens.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.FragmentManager;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ProgressCompleteListener extends AnimatorListenerAdapter {
    public final ProgressFragment progressFragment;
    /**
     * Set on cancel because Animator.cancel also delivers onAnimationEnd. The flag tells that end
     * apart from a natural finish, and onAnimationStart clears it for a later run.
     */
    private boolean cancelled;

    public ProgressCompleteListener(ProgressFragment progressFragment) {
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

        // onDestroyView sets the handler to null, so a new one is created here when needed.
        if (ProgressFragment.getHandler(progressFragment) == null) {
            ProgressFragment.setHandler(progressFragment, new ProgressFragment.ProgressHandler());
        }

        ProgressFragment.getHandler(progressFragment).postDelayed(() -> {
            FragmentManager manager = progressFragment.isAdded() ? progressFragment.getParentFragmentManager() : null;

            // When the fragment is no longer added (its screen was left), nothing runs, not even
            // finishAction.
            if (manager != null) {
                if (ProgressFragment.getFinishAction(progressFragment) != null) {
                    ProgressFragment.getFinishAction(progressFragment).run();
                }

                // Remove the fragment with an exit animation only
                FragmentTransaction transaction = manager.beginTransaction();
                // The arguments are enter, exit, pop-enter and pop-exit; 0 means no animation for
                // that slot.
                transaction.setCustomAnimations(0, R.anim.m, 0, 0);
                transaction.remove(progressFragment);
                // Allowing state loss keeps the commit from throwing if the activity saved its
                // state during the 300 ms delay.
                transaction.commitAllowingStateLoss();
            }
        }, 300L);
    }
}
