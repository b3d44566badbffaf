/*
 * Presents a rewarded ad through its superclass's load-and-show flow and accepts only rewarded
 * providers. Each accepted provider gets a listener bound to this presenter before it loads. The
 * loaded provider shows the ad and is paused and resumed with the screen, and destroy drops the
 * listener before the superclass tears down.
 */
package ad.presenter;

import android.content.Context;

import ad.entity.AdPresenterEntity;
import app.core2.Logger;
import app.framework.common.ads.presenter.callback.PresenterEvents;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseRewardedAdProvider;

/** The presenter of a rewarded video: its callback hears of the reward once the video was watched. */
public class RewardedAdManager extends LoadAndShowPresenter<PresenterEvents> {
    public static final Logger logger = Logger.getLogger("RewardedVideoAdPresenter");
    public RewardedAdListener providerListener;

    public RewardedAdManager(Context context, AdPresenterEntity presenterInfo, AdProvider[] adProviders) {
        super(context, presenterInfo, adProviders);
    }

    @Override
    public boolean canLoadProvider(AdProvider adProvider) {
        // Any other provider type is refused with an error log, so it never gets this presenter's
        // listener.
        if (!isRecognizedProvider(adProvider)) {
            logger.error("Unrecognized adProvider, adProvider: " + adProvider);
            return false;
        }
        // A new listener is made for each accepted provider, and the field keeps only the last
        // one.
        providerListener = new RewardedAdListener(this);
        adProvider.setListener(providerListener);
        return true;
    }

    @Override
    public boolean isRecognizedProvider(AdProvider adProvider) {
        return adProvider instanceof BaseRewardedAdProvider;
    }

    /**
     * The cast throws ClassCastException for a provider that is not a BaseRewardedAdProvider.
     */
    @Override
    public void showWithProvider(Context context, AdProvider adProvider) {
        ((BaseRewardedAdProvider) adProvider).showAd(context);
    }

    public void pause(Context context) {
        AdProvider adProvider = getLoadedProvider();
        // With no loaded provider the instanceof check fails on null, so nothing is paused.
        if (adProvider instanceof BaseRewardedAdProvider) {
            ((BaseRewardedAdProvider) adProvider).pause(context);
        }
    }

    public void onResume(Context context) {
        AdProvider adProvider = getLoadedProvider();
        if (adProvider instanceof BaseRewardedAdProvider) {
            ((BaseRewardedAdProvider) adProvider).resume(context);
        }
    }

    @Override
    public void destroy(Context context) {
        providerListener = null;
        super.destroy(context);
    }
}
