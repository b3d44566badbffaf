/*
 * Ends each slide-down of the guide fragment's root view by starting its slide-up animation, which
 * keeps the loop going.
 */
package lib.toolkit.core.permissionguide.ui;

import android.view.animation.Animation;

import com.welvelix.common.permissionguide.activity.MiuiAntiKilledGuideDialogActivity.MiuiAntiKilledGuideDialogFragment;

/**
 * When the card is down, slides it back up.
 */
public class SlideDownListener implements Animation.AnimationListener {
    public final MiuiAntiKilledGuideDialogFragment fragment;

    public SlideDownListener(MiuiAntiKilledGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This relies on the root view still existing when the slide ends; DismissRunnable checks
        // it only when the slide begins.
        MiuiAntiKilledGuideDialogFragment.getRootView(fragment)
                .startAnimation(MiuiAntiKilledGuideDialogFragment.getSlideUpAnimation(fragment));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
