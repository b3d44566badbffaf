/*
 * Checks whether a given guide mode or tip-ball mode matches the one chosen in remote config. The
 * config string is lowercased and replaced by a default when it is not in the allowed list, and
 * the argument is compared ignoring case.
 */
package app.media.util;

import app.config2.RemoteConfigInitializer;

import java.util.Arrays;
import java.util.List;

public final class GuideConfig {
    public static final List<String> FRESH_GUIDE_MODES = Arrays
            .asList("initshowguide","openpicmaskguide","openpicvideoguide");
    public static final List<String> TIP_BALL_MODES = Arrays
            .asList("showtipballbottom","showtipballcenter","showtipballlowermiddle");

    public static boolean isFreshGuideMode(String guideMode) {
        String config = RemoteConfigInitializer.getInstance().getString("app_FreshGuideMode","openpicvideoguide").toLowerCase();
        // For example, "OpenPicMaskGuide" lowercases to a listed value and is kept, while any
        // unlisted value becomes "openpicvideoguide".
        config = FRESH_GUIDE_MODES.contains(config) ? config : "openpicvideoguide";
        return guideMode.equalsIgnoreCase(config);
    }

    public static boolean isTipBallMode(String tipBallMode){
        String config = RemoteConfigInitializer.getInstance().getString("app_ShowTipBallMode","showtipballbottom").toLowerCase();
        // The same rule applies here: any value not in TIP_BALL_MODES becomes "showtipballbottom".
        config = TIP_BALL_MODES.contains(config) ? config : "showtipballbottom";
        return tipBallMode.equalsIgnoreCase(config);
    }
}
