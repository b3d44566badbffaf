package app.daily.ui;

import android.graphics.drawable.Drawable;

import e.d.a.g.a.c_2;
import e.d.a.g.b.Transition;

/**
 * Image target for the bottom background.
 */
public class ExploreBottomBgTarget extends c_2 {
    public ExploreBottomBgTarget(ExploreFragment exploreFragment) {
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // The loaded resource is not shown; only a debug line is logged.
        ExploreFragment.getLogger().debug("Explore cache challenge bottom bg success");
    }

    @Override
    public void b(Drawable drawable) {
    }
}
