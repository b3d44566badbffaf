/*
 * Ad formats; each label becomes the suffix of type-level analytics events in trackAdEvent.
 */
package ad.presenter;

public enum AdType {
    NativeAndBanner("NativeBanner"),
    Interstitial("Interstitial"),
    RewardedVideo("RewardedVideo"),
    Splash("Splash"),
    AppWall("AppWall"),
    AppOpen("AppOpen");

    public String label;

    AdType(String label) {
        this.label = label;
    }
}
