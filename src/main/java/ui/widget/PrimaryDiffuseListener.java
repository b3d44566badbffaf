/*
 * Forwards the start and end of a DiffuseView animation to the view's start listener as
 * onStartBegin and onStartEnd, and skips the call when no listener is set.
 */
package ui.widget;

import android.animation.Animator;

import com.rennonix.paintist.main.ui.view.DiffuseView;

public class PrimaryDiffuseListener implements Animator.AnimatorListener {

    public final DiffuseView view;

    public PrimaryDiffuseListener(DiffuseView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (DiffuseView.getStartListener(view) != null) {
            DiffuseView.getStartListener(view).onStartBegin();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation still reaches onStartEnd, because Android calls onAnimationEnd
        // after onAnimationCancel.
        if (DiffuseView.getStartListener(view) != null) {
            DiffuseView.getStartListener(view).onStartEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        //nothing
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        //nothing
    }
}
