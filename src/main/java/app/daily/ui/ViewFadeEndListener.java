/*
 * Animator listener used with TipFragment. When the fade ends, it makes the owner clickable again
 * and passes the label view to hideLabelFrom with a value of 3000.
 */
package app.daily.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.AppCompatTextView;

public class ViewFadeEndListener extends AnimatorListenerAdapter {

    public final TipFragment owner;
    public final AppCompatTextView view;

    public ViewFadeEndListener(TipFragment owner, AppCompatTextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        TipFragment.setClickable(owner, true);
        TipFragment.hideLabelFrom(owner, view, 3000);
    }
}
