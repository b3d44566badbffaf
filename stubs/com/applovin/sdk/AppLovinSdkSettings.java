// Stand-in for the AppLovin SDK and MAX (com.applovin), which no registry serves: only the members
// the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.applovin.sdk;

public class AppLovinSdkSettings {

    public void setMuted(boolean muted) {
    }
}
