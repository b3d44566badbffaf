/*
 * Re-exports the app's slide-up and slide-down animation ids so guide code can reach them through
 * this package.
 */
package lib.toolkit.core.permissionguide;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The animations of the anti-killed guide dialogs.
 */
public final class AnimResources {
    public static final int miui_anti_killed_slide_down = R.anim.miui_anti_killed_slide_down;
    public static final int miui_anti_killed_slide_up = R.anim.miui_anti_killed_slide_up;
}
