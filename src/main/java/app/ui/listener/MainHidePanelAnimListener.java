/*
 * Listener that makes the activity's first-unfinished card invisible once its animation ends.
 * INVISIBLE keeps the card's layout space, unlike GONE, so the views around it do not shift.
 */
package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.MainActivity;

public class MainHidePanelAnimListener extends AnimatorListenerAdapter {
    public final MainActivity activity;


    public MainHidePanelAnimListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        MainActivity.getFirstUnfinishedCard(activity).setVisibility(View.INVISIBLE);
    }

}
