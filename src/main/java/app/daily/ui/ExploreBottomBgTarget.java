/*
 * Glide target whose only job is to log a successful load. The constructor ignores its fragment
 * argument, the delivered resource is dropped, and clearing has nothing to release.
 */
package app.daily.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ExploreBottomBgTarget extends CustomTarget {
    public ExploreBottomBgTarget(ExploreFragment exploreFragment) {
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        ExploreFragment.getLogger().debug("Explore cache challenge bottom bg success");
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
