/*
 * Re-exports the app's drawable ids for the title pictures of the anti-killed guide dialogs, one
 * per brand, so guide code can reach them through this package.
 */
package lib.toolkit.core.permissionguide;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The title pictures of the anti-killed guide dialogs.
 */
public final class DrawableResources {
    /**
     * Each value is a resource id to load with a Context, not an image.
     */
    public static final int dialog_title_anti_killed_huawei = R.drawable.dialog_title_anti_killed_huawei;
    public static final int dialog_title_anti_killed_meizu = R.drawable.dialog_title_anti_killed_meizu;
    public static final int dialog_title_anti_killed_miui = R.drawable.dialog_title_anti_killed_miui;
    public static final int dialog_title_anti_killed_oneplus = R.drawable.dialog_title_anti_killed_oneplus;
    public static final int dialog_title_anti_killed_oppo = R.drawable.dialog_title_anti_killed_oppo;
    public static final int dialog_title_anti_killed_vivo = R.drawable.dialog_title_anti_killed_vivo;
}
