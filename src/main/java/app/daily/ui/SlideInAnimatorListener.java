/*
 * Chains a delayed return animation onto an earlier one for the fragment's hint view.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

public class SlideInAnimatorListener extends AnimatorListenerAdapter {
    private final int startY;
    private final TagContentFragment owner;

    public SlideInAnimatorListener(TagContentFragment owner, int startY) {
        super();
        this.owner = owner;
        this.startY = startY;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (TagContentFragment.getHintView(owner) == null) return;
        // After a 2000 ms pause, moves the hint from translationY startY back to 0 over 300 ms;
        // with startY 200 it travels 200 px to rest. Skipped once the view is gone.
        ObjectAnimator slideInLater = ObjectAnimator.ofFloat(TagContentFragment.getHintView(owner), "translationY",
                startY, 0).setDuration(300);
        slideInLater.setStartDelay(2000);
        slideInLater.start();
    }
}
