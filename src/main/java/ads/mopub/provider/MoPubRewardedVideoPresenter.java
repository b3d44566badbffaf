/*
 * Forwards a MoPub rewarded-video load failure to the owning adapter's callback. It logs the error
 * code and the adapter's provider entity, then reports a failure message built from that code.
 */
package ads.mopub.provider;

import com.mopub.mobileads.MoPubErrorCode;

import ad.mopub.RewardedVideoHelper;

public class MoPubRewardedVideoPresenter extends RewardedVideoHelper.LoadFailureCallback {
    public final RewardedVideoAdapter adapter;

    public MoPubRewardedVideoPresenter(RewardedVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadFailure(MoPubErrorCode errorCode) {
        RewardedVideoAdapter.LOG.debug("==> onRewardedVideoLoadFailure. ErrorCode: "
                + errorCode + ", " + adapter.adProviderEntity);
        adapter.callback.onAdFailedToLoad("ErrorCode: " + errorCode);
    }
}
