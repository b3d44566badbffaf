/*
 * Static getters for remote config values. Each call fetches the RemoteConfigInitializer
 * singleton, builds a key from a fixed name with createSimpleKey, and returns getBoolean or
 * getLong with the literal given beside it. Nothing is cached here, so every call reflects
 * whatever the config object holds at that moment.
 */
package app.core;

import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;

public class RemoteConfig {
    public static boolean isShowGalleryNativeAdItem() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShowGalleryNativeAdItem"), false);
    }

    public static boolean isPlayColorAreaFillSound() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        // One of four boolean getters that pass true; the others are
        // isShowColorFillExitConfirmDialog, isPicListCellAdEnabled and shouldPreloadExitDialogAd.
        return config.getBoolean(config.createSimpleKey("app_PlayColorAreaFillSound"), true);
    }

    public static boolean isShowMineNativeAdItem() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShowMineNativeAdItem"), false);
    }

    public static long getLoadMorePageSize() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getLong(config.createSimpleKey("app_LoadMorePageSize"), 60);
    }

    public static boolean isShouldShowChristmasLoadingStyle() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShouldShowChristmasLoadingStyle"), false);
    }

    public static long getPersonalPreferenceTagSubmitCount() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getLong(config.createSimpleKey("app_PersonalPreferenceTagSubmitCount"), 3);
    }

    public static boolean isShouldShowGreetingCardBadge() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShouldShowGreetingCardBadge"), false);
    }

    public static boolean isShouldShowChallengeBadge() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShouldShowChallengeBadge"), false);
    }

    public static boolean isShouldShowTabFestivalStyle() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShouldShowTabFestivalStyle"), false);
    }

    public static long getShowColorFillTipBubbleDelay() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        // The config number is multiplied by 1000 before return, so the literal 20 becomes 20,000,
        // which reads as milliseconds if the remote value is in seconds.
        return config.getLong(config.createSimpleKey("app_ShowColorFillTipBubbleDelay"), 20) * 1000;
    }

    public static long getShowLuckyRewardInterval() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        // Multiplied by 60 * 60 * 1000, so the literal 3 becomes 10,800,000, which is three hours
        // in milliseconds if the remote value counts hours. The arithmetic is done in long, so it
        // does not hit the int limit.
        return (config.getLong(config.createSimpleKey("app_ShowLuckyRewardInterval"), 3) * 60 * 60 * 1000);
    }

    public static long getRewardedAdsAddCount() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        // Every key in this class carries the app_ prefix except this one, which uses com_.
        return config.getLong(config.createSimpleKey("com_RewardedAdsAddCount"), 2);
    }

    public static long getRadiusIntersectionValue() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getLong(config.createSimpleKey("app_RadiusIntersectionValue"), 10);
    }

    public static boolean isShowColorFillExitConfirmDialog() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShowColorFillExitConfirmDialog"), true);
    }

    public static boolean isShowBottomMusicButton() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShowBottomMusicButton"), false);
    }

    public static boolean isPicListAdEnabled() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        // The key name app_ShowPicListAd differs from the method name, so search by key when
        // matching remote settings.
        return config.getBoolean(config.createSimpleKey("app_ShowPicListAd"), false);
    }

    public static boolean isPicListCellAdEnabled() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShowPicListCellAd"), true);
    }

    /**
     * Whether the native ad of the picture exit dialog is loaded as the picture opens.
     */
    public static boolean shouldPreloadExitDialogAd() {
        RemoteConfigBase config = RemoteConfigInitializer.getInstance();
        return config.getBoolean(config.createSimpleKey("app_ShouldPreloadExitDialogAd"), true);
    }
}
