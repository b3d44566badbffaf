package app.framework.common.ads.provider;

import android.content.Context;

import ad.entity.ProviderInfo;
import app.core2.Logger;
import app.framework.common.ads.provider.callback.AdProviderCallback;
import app.framework.common.ads.provider.callback.AdProviderListener;

/** A rewarded video: loaded, shown, and the reward granted once watched to the end. */
public abstract class BaseRewardedAdProvider extends AdProvider implements LoadableAdProvider {
    public static final Logger LOG2 = Logger.getLogger("BaseRewardedAdProvider");

    public BaseRewardedAdProvider(Context context, ProviderInfo adProviderEntity) {
        super(context, adProviderEntity);
    }

    public static Logger getLogger() {
        return LOG2;
    }

    @Override
    public AdProviderCallback createCallback() {
        return new RewardedCallback(this);
    }

    public abstract void pause(Context context);

    public abstract void resume(Context context);

    /** The callback of a rewarded provider. */
    public static class RewardedCallback extends AdProviderCallback {
        public RewardedCallback(AdProvider owner) {
            super(owner);
        }

        /** The video was watched to the end: the reward is granted unless the request timed out. */
        public void onRewarded() {
            AdProviderListener listener = owner.adProviderListener;
            if (!owner.requestTimeout && listener != null) {
                listener.onRewarded();
            }
        }
    }
}
