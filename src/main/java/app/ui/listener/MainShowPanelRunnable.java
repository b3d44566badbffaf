/*
 * Runnable that makes the first-unfinished card visible and slides it in horizontally over 600 ms.
 * The FirstPictureHideAnimListener it attaches then schedules the card's later slide-out.
 */
package app.ui.listener;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.rennonix.paintist.main.ui.activity.MainActivity;

public class MainShowPanelRunnable implements Runnable {
    public final MainActivity activity;


    public MainShowPanelRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        MainActivity.getFirstUnfinishedCard(activity).setVisibility(View.VISIBLE);

        // Slide the card in from its own width to its resting position
        ObjectAnimator animator = ObjectAnimator.ofFloat(MainActivity.getFirstUnfinishedCard(activity),
                "translationX", MainActivity.getFirstUnfinishedCard(activity).getWidth(), 0);
        // The overshoot interpolator carries the card slightly past 0 before it settles.
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(600L);
        // Passing this lets the listener reach the activity through the runnable's public field.
        animator.addListener(new FirstPictureHideAnimListener(this));
        animator.start();

    }

}
