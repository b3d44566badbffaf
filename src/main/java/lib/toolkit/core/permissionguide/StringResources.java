/*
 * Re-exports the app's R.string ids for the permission and anti-killed guide dialogs so guide code
 * in this package can name them. Each field holds a resource id, not text; getting the text takes
 * a Context's getString.
 */
package lib.toolkit.core.permissionguide;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The string resources of the permission guide dialogs.
 */
public final class StringResources {
    /**
     * A field here only compiles while the string resource of the same name exists, so removing a
     * resource means removing its field too.
     */
    public static final int th_dialog_msg_bind_notification = R.string.th_dialog_msg_bind_notification;
    /**
     * These four ids have no brand in their names; the brand-specific ones follow, grouped by
     * brand.
     */
    public static final int dialog_msg_how_to_enable_auto_start = R.string.dialog_msg_how_to_enable_auto_start;
    public static final int dialog_msg_find_and_enable = R.string.dialog_msg_find_and_enable;
    public static final int dialog_msg_single_option_enable = R.string.dialog_msg_single_option_enable;
    public static final int dialog_msg_find_and_disable = R.string.dialog_msg_find_and_disable;
    /**
     * Two of the huawei ids carry a version marker in their names; choosing between them is left
     * to the caller.
     */
    public static final int dialog_msg_huawei_how_to_enable_camera = R.string.dialog_msg_huawei_how_to_enable_camera;
    public static final int dialog_msg_huawei_how_to_enable_auto_start_above_emui8 = R.string.dialog_msg_huawei_how_to_enable_auto_start_above_emui8;
    public static final int dialog_msg_huawei_how_to_allow_background_running_above_emui8 = R.string.dialog_msg_huawei_how_to_allow_background_running_above_emui8;
    public static final int dialog_msg_miui_how_to_allow_float_window = R.string.dialog_msg_miui_how_to_allow_float_window;
    public static final int dialog_msg_miui_how_to_allow_float_window_on_lock_screen = R.string.dialog_msg_miui_how_to_allow_float_window_on_lock_screen;
    public static final int dialog_msg_oppo_how_to_allow_float_window = R.string.dialog_msg_oppo_how_to_allow_float_window;
    public static final int dialog_msg_oppo_how_to_enable_auto_start = R.string.dialog_msg_oppo_how_to_enable_auto_start;
    public static final int dialog_msg_oppo_how_to_enable_call = R.string.dialog_msg_oppo_how_to_enable_call;
    public static final int dialog_msg_vivo_how_to_allow_float_window = R.string.dialog_msg_vivo_how_to_allow_float_window;
    public static final int dialog_msg_vivo_how_to_enable_auto_start = R.string.dialog_msg_vivo_how_to_enable_auto_start;
    public static final int dialog_msg_vivo_how_to_allow_float_window_on_lock_screen = R.string.dialog_msg_vivo_how_to_allow_float_window_on_lock_screen;
    /**
     * The two samsung ids split by model in their names; neither samsung nor smartisan has a title
     * picture in DrawableResources or an anti-killed pair below.
     */
    public static final int dialog_msg_samsung_s8_how_to_enable_background_running = R.string.dialog_msg_samsung_s8_how_to_enable_background_running;
    public static final int dialog_msg_samsung_other_how_to_enable_background_running = R.string.dialog_msg_samsung_other_how_to_enable_background_running;
    public static final int dialog_msg_meizu_how_to_allow_float_window = R.string.dialog_msg_meizu_how_to_allow_float_window;
    public static final int dialog_msg_meizu_how_to_enable_auto_start = R.string.dialog_msg_meizu_how_to_enable_auto_start;
    public static final int dialog_msg_smartisan_how_to_allow_float_window = R.string.dialog_msg_smartisan_how_to_allow_float_window;
    public static final int dialog_msg_oneplus_how_to_allow_background_running = R.string.dialog_msg_oneplus_how_to_allow_background_running;
    /**
     * Two titles without a brand in their names, unlike the messages around them.
     */
    public static final int dialog_title_how_to_do = R.string.dialog_title_how_to_do;
    public static final int dialog_title_how_to_anti_killed = R.string.dialog_title_how_to_anti_killed;
    /**
     * The _1/_2 pairs cover the same six brands as the title pictures in DrawableResources
     * (huawei, meizu, miui, oneplus, oppo, vivo), one pair each, so adding a brand there needs a
     * pair here.
     */
    public static final int dialog_msg_huawei_how_to_anti_killed_1 = R.string.dialog_msg_huawei_how_to_anti_killed_1;
    public static final int dialog_msg_huawei_how_to_anti_killed_2 = R.string.dialog_msg_huawei_how_to_anti_killed_2;
    public static final int dialog_msg_meizu_how_to_anti_killed_1 = R.string.dialog_msg_meizu_how_to_anti_killed_1;
    public static final int dialog_msg_meizu_how_to_anti_killed_2 = R.string.dialog_msg_meizu_how_to_anti_killed_2;
    public static final int dialog_msg_miui_how_to_anti_killed_1 = R.string.dialog_msg_miui_how_to_anti_killed_1;
    public static final int dialog_msg_miui_how_to_anti_killed_2 = R.string.dialog_msg_miui_how_to_anti_killed_2;
    public static final int dialog_msg_oneplus_how_to_anti_killed_1 = R.string.dialog_msg_oneplus_how_to_anti_killed_1;
    public static final int dialog_msg_oneplus_how_to_anti_killed_2 = R.string.dialog_msg_oneplus_how_to_anti_killed_2;
    public static final int dialog_msg_oppo_how_to_anti_killed_1 = R.string.dialog_msg_oppo_how_to_anti_killed_1;
    public static final int dialog_msg_oppo_how_to_anti_killed_2 = R.string.dialog_msg_oppo_how_to_anti_killed_2;
    public static final int dialog_msg_vivo_how_to_anti_killed_1 = R.string.dialog_msg_vivo_how_to_anti_killed_1;
    public static final int dialog_msg_vivo_how_to_anti_killed_2 = R.string.dialog_msg_vivo_how_to_anti_killed_2;
    /**
     * The only id here without a dialog prefix.
     */
    public static final int got_it = R.string.got_it;
}
