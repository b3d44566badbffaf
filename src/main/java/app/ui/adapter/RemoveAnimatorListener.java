/*
 * Reports the start and end of one holder's remove animation to the item animator. At the end it
 * detaches itself and resets the view's alpha to 1, so the view is opaque when it is reused. It
 * then signals that the removal finished, drops the holder from the running removals and has the
 * animator check whether all animations are done.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final CustomItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animation;
    public final View view;

    public RemoveAnimatorListener(CustomItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimator animation, View view) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.view = view;
    }

    @Override public void onAnimationStart(Animator animator) {
        this.animator.dispatchRemoveStarting(holder);
    }

    @Override public void onAnimationEnd(Animator animator) {
        animation.setListener(null);
        view.setAlpha(1);
        this.animator.dispatchRemoveFinished(holder);
        this.animator.removeAnimations.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
