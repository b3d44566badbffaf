/*
 * Reports the start and end of one holder's move animation to the item animator. A cancel returns
 * the view to its laid-out spot by zeroing the translation on each axis that actually moved. The
 * end callback, which Android also calls after a cancel, detaches the listener, signals the move
 * finished, drops the holder from the running moves and asks the animator whether everything is
 * done.
 */
package app.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class MoveAnimatorListener extends AnimatorListenerAdapter {
    public final CustomItemAnimator animator;
    public final RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator animation;

    public MoveAnimatorListener(CustomItemAnimator animator, RecyclerView.ViewHolder viewHolder, int deltaX, View view, int deltaY, ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = viewHolder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animation = animation;
    }

    @Override public void onAnimationStart(Animator animator) {
        this.animator.dispatchMoveStarting(holder);
    }

    @Override public void onAnimationCancel(Animator animator) {
        // An axis with zero delta was never translated, so it is left alone.
        if (deltaX != 0) view.setTranslationX(0);
        if (deltaY != 0) view.setTranslationY(0);
    }

    @Override public void onAnimationEnd(Animator animator) {
        animation.setListener(null);
        this.animator.dispatchMoveFinished(holder);
        this.animator.moveAnimations.remove(holder);
        this.animator.dispatchFinishedWhenDone();
    }
}
