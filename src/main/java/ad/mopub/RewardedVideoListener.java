/*
 * Routes MoPub's global rewarded video events to the right ad by looking up each event's ad unit
 * id in RewardedVideoHelper.ads, and events for ids with no entry are dropped. Apart from load
 * failure, each handler casts the entry to MoPubRewardedVideoPresenter and, except for the start
 * event which is only logged, forwards to that presenter's adapter callback or listener.
 */
package ad.mopub;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import app.base.text.util.StringUtils;
import app.framework.common.ads.provider.callback.AdProviderListener;
import ads.mopub.provider.MoPubRewardedVideoPresenter;
import ads.mopub.provider.RewardedVideoAdapter;
import ad.presenter.RewardedAdListener;

import java.util.Iterator;
import java.util.Set;

public final class RewardedVideoListener implements MoPubRewardedVideoListener {
    public RewardedVideoListener() {

    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        RewardedVideoHelper.LoadFailureCallback callback = RewardedVideoHelper.ads.get(adUnitId);
        if (callback != null) {
            // Assumes every registered entry is a MoPubRewardedVideoPresenter; another
            // LoadFailureCallback subclass would not pass this cast.
            MoPubRewardedVideoPresenter provider = (MoPubRewardedVideoPresenter) callback;
            StringUtils.appendAndLog(StringUtils.builder("==> onRewardedVideoAdLeftApplication. It is when ad clicked., "), provider.adapter.adUnitId, RewardedVideoAdapter.LOG);
            provider.adapter.callback.onAdClicked();
        }
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        RewardedVideoHelper.LoadFailureCallback callback = RewardedVideoHelper.ads.get(adUnitId);
        if (callback != null) {
            MoPubRewardedVideoPresenter provider = (MoPubRewardedVideoPresenter) callback;
            StringUtils.appendAndLog(StringUtils.builder("==> onRewardedVideoAdClosed., "), provider.adapter.adUnitId, RewardedVideoAdapter.LOG);
            // The adapter's closed flag lets only the first close event for an ad reach
            // onAdClosed; the flag is set after that callback runs, so later close events are just
            // logged.
            if (RewardedVideoAdapter.isClosed(provider.adapter)) {
                RewardedVideoAdapter.LOG.info("Already closed. Ignore the double onRewardedVideoClosed. It is caused by Facebook Mopub Adapter wrong double calling.");
            } else {
                provider.adapter.callback.onAdClosed();
                RewardedVideoAdapter.setClosed(provider.adapter, true);
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {

        // One completion can name several ad unit ids; each registered one is handled on its own.
        Iterator<String> iterator = adUnitIds.iterator();

        while(iterator.hasNext()) {
            String adUnitId = iterator.next();
            RewardedVideoHelper.LoadFailureCallback callback = RewardedVideoHelper.ads.get(adUnitId);
            if (callback != null) {
                MoPubRewardedVideoPresenter provider = (MoPubRewardedVideoPresenter) callback;
                RewardedVideoAdapter.LOG.debug("==> onRewardedVideoCompleted. " + provider.adapter.adUnitId + ", rewarded: " + reward.isSuccessful() + ", " + "Label: " + reward.getLabel() + ", " + "amount: " + reward.getAmount());
                AdProviderListener rewardCallback = provider.adapter.adProviderListener;
                // onRewarded fires only for a successful reward and a non-null listener, which
                // must then be a RewardedAdListener for the cast to hold; an unsuccessful reward
                // is only logged.
                if (reward.isSuccessful() && rewardCallback != null) {
                    ((RewardedAdListener) rewardCallback).onRewarded();
                }
            }
        }

    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // The only handler that uses the entry as a plain LoadFailureCallback, handing the MoPub
        // error code to it unchanged.
        RewardedVideoHelper.LoadFailureCallback callback = RewardedVideoHelper.ads.get(adUnitId);
        if (callback != null) {
            callback.onLoadFailure(errorCode);
        }
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        RewardedVideoHelper.LoadFailureCallback callback = RewardedVideoHelper.ads.get(adUnitId);
        if (callback != null) {
            // Load success goes through the cast presenter's adapter callback, unlike load
            // failure, which goes to the entry's own onLoadFailure.
            MoPubRewardedVideoPresenter provider = (MoPubRewardedVideoPresenter) callback;
            StringUtils.appendAndLog(StringUtils.builder("==> onRewardedVideoLoadSuccess, "), provider.adapter.adUnitId, RewardedVideoAdapter.LOG);
            provider.adapter.callback.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        // A playback error is reported to the callback as a load failure, with the error code
        // folded into the message text "ErrorCode: <code>".
        RewardedVideoHelper.LoadFailureCallback callback = RewardedVideoHelper.ads.get(adUnitId);
        if (callback != null) {
            MoPubRewardedVideoPresenter provider = (MoPubRewardedVideoPresenter) callback;
            StringUtils.appendAndLog(StringUtils.concatBuilder("==> onRewardedVideoAdFailedToLoad. ErrorCode: ", errorCode, ", "), provider.adapter.adUnitId, RewardedVideoAdapter.LOG);
            provider.adapter.callback.onAdFailedToLoad("ErrorCode: " + errorCode);
        }
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        // Only logs; nothing is forwarded when playback starts.
        RewardedVideoHelper.LoadFailureCallback callback = RewardedVideoHelper.ads.get(adUnitId);
        if (callback != null) {
            MoPubRewardedVideoPresenter provider = (MoPubRewardedVideoPresenter)callback;
            StringUtils.appendAndLog(StringUtils.builder("==> onRewardedVideoStarted., "), provider.adapter.adUnitId, RewardedVideoAdapter.LOG);
        }
    }
}
