/*
 * Reports the start and end of one holder's add animation to the item animator. At the end it
 * detaches itself, signals that the add finished, drops the holder from the animator's running
 * adds and lets the animator check whether all animations are done. A cancel only restores full
 * opacity, because Android calls onAnimationEnd after onAnimationCancel.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class AddAnimatorListener extends AnimatorListenerAdapter {
    public final CustomItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animation;
    public final View view;

    public AddAnimatorListener(CustomItemAnimator animator, RecyclerView.ViewHolder holder, View view, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.view = view;
    }

    @Override public void onAnimationEnd(Animator animator) {
        // Detaching first keeps the view's reused property animator from calling this listener
        // again on a later animation.
        animation.setListener(null);
        this.animator.dispatchAddFinished(holder);
        this.animator.addAnimations.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }

    @Override public void onAnimationCancel(Animator animator) {
        view.setAlpha(1);
    }

    @Override public void onAnimationStart(Animator animator) {
        this.animator.dispatchAddStarting(holder);
    }
}
