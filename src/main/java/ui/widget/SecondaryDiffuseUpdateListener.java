/*
 * On each frame of the second animation, stores the animator's value as the DiffuseView radius and
 * invalidates the view so it redraws.
 */
package ui.widget;

import android.animation.ValueAnimator;

import com.rennonix.paintist.main.ui.view.DiffuseView;

public class SecondaryDiffuseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DiffuseView view;

    public SecondaryDiffuseUpdateListener(DiffuseView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        DiffuseView.setRadius(view, (int) animation.getAnimatedValue());
        view.invalidate();
    }
}
