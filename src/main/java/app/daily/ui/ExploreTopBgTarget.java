/*
 * Log-only Glide target for the top background, with its own debug message. Nothing is shown or
 * kept, and the fragment argument is unused.
 */
package app.daily.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ExploreTopBgTarget extends CustomTarget {
    public ExploreTopBgTarget(ExploreFragment exploreFragment) {
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        ExploreFragment.getLogger().debug("Explore cache challenge bottom top bg success");
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
