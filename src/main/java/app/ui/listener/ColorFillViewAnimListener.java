/*
 * Animator listener for a view's entrance. It makes the view visible when the animation starts.
 * When the animation ends, it marks the guide tip ready, shows the music button, and may open the
 * novice guide on the first color-fill visit.
 */
package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import app.core.MainPrefs;
import app.media.util.GuideConfig;

public class ColorFillViewAnimListener extends AnimatorListenerAdapter {
    public final ColorFillActivity activity;
    public final View view;


    public ColorFillViewAnimListener(ColorFillActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        ColorFillActivity.setGuideTipReadyOf(activity, true);
        ColorFillActivity.showMusicButtonOf(activity);

        // The guide needs both the first-open flag and fresh guide mode for "openpicmaskguide". If
        // the mode check fails, the flag stays set and is checked again on the next run.
        if (MainPrefs.isFirstTimeOpenColorFill(activity)) {
            if (GuideConfig.isFreshGuideMode("openpicmaskguide")) {
                // The flag is cleared before the guide opens, so the guide is opened through this
                // path at most once.
                MainPrefs.setFirstTimeOpenColorFill(activity, false);
                ColorFillActivity.showNoviceGuideOf(activity);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
    }

}
