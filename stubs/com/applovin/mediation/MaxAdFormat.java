// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);
    public static final MaxAdFormat MREC = new MaxAdFormat(250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat(-1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat(-1);
    public final int height;

    MaxAdFormat(int height) {
        this.height = height;
    }
}
