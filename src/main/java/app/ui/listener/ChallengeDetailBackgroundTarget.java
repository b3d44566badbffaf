/*
 * A Glide target that applies a loaded image as the background of the challenge detail content
 * view.
 */
package app.ui.listener;

import android.graphics.drawable.Drawable;

import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 挑战详情页背景图加载 Target。
 */
public class ChallengeDetailBackgroundTarget extends CustomTarget {

    public final ChallengeDetailActivity activity;

    public ChallengeDetailBackgroundTarget(ChallengeDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Clearing the request leaves the current background in place.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Object drawable, Transition transition) {
        Drawable backgroundDrawable = (Drawable) drawable;
        // If the activity has no content view at this point, the loaded drawable is dropped rather
        // than applied.
        if (ChallengeDetailActivity.getContentView(activity) != null) {
            ChallengeDetailActivity.getContentView(activity).setBackground(backgroundDrawable);
        }
    }
}
