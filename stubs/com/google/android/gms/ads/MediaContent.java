// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads;

/** The stand-in native ad's media: a plain 16:9 picture. */
public class MediaContent {
    public float getAspectRatio() {
        return 16f / 9f;
    }
}
