// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
