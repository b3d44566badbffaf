/*
 * Forwards the start and end of a DiffuseView animation to the view's reset listener as
 * onResetStart and onResetEnd, and skips the call when no listener is set.
 */
package ui.widget;

import android.animation.Animator;

import com.rennonix.paintist.main.ui.view.DiffuseView;

public class SecondaryDiffuseListener implements Animator.AnimatorListener {

    public final DiffuseView view;

    public SecondaryDiffuseListener(DiffuseView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (DiffuseView.getResetListener(view) != null) {
            DiffuseView.getResetListener(view).onResetStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation still reaches onResetEnd, because Android calls onAnimationEnd
        // after onAnimationCancel.
        if (DiffuseView.getResetListener(view) != null) {
            DiffuseView.getResetListener(view).onResetEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // nothing.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // nothing.
    }
}
