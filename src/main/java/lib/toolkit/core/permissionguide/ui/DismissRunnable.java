/*
 * Restarts the slide-down animation on the MIUI guide fragment's root view, reading the view and
 * both animations through the fragment's static accessors. It attaches the slide listeners first,
 * so the end of this slide leads into slide-up and then back to this runnable.
 */
package lib.toolkit.core.permissionguide.ui;

import android.view.View;

import com.welvelix.common.permissionguide.activity.MiuiAntiKilledGuideDialogActivity.MiuiAntiKilledGuideDialogFragment;

/**
 * Plays the guide's "pull the card down" slide on the picture panel; the slide listeners replay it.
 */
public class DismissRunnable implements Runnable {
    public final MiuiAntiKilledGuideDialogFragment fragment;

    public DismissRunnable(MiuiAntiKilledGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View rootView = MiuiAntiKilledGuideDialogFragment.getRootView(fragment);
        // If either accessor returns null, nothing plays and no listener is attached, so nothing
        // schedules this runnable again from here.
        if (rootView != null && MiuiAntiKilledGuideDialogFragment.getSlideDownAnimation(fragment) != null) {
            // Listeners are set before startAnimation so this run's end callback is not missed.
            MiuiAntiKilledGuideDialogFragment.setupAnimationListeners(fragment);
            rootView.startAnimation(MiuiAntiKilledGuideDialogFragment.getSlideDownAnimation(fragment));
        }
    }
}
