/*
 * Ends each slide-up by posting the fragment's DismissRunnable on the root view, so the cycle of
 * down, up and a wait repeats.
 */
package lib.toolkit.core.permissionguide.ui;

import android.view.animation.Animation;

import com.welvelix.common.permissionguide.activity.MiuiAntiKilledGuideDialogActivity.MiuiAntiKilledGuideDialogFragment;

/**
 * When the card is back up, plays the slide again 2 s later.
 */
public class SlideUpListener implements Animation.AnimationListener {
    public final MiuiAntiKilledGuideDialogFragment fragment;

    public SlideUpListener(MiuiAntiKilledGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The delay is 2000 ms; the loop stops only when DismissRunnable finds no view or no
        // animation.
        MiuiAntiKilledGuideDialogFragment.getRootView(fragment)
                .postDelayed(MiuiAntiKilledGuideDialogFragment.getDismissRunnable(fragment), 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
