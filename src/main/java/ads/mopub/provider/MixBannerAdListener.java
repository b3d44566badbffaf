/*
 * Relays MoPub banner view events to the callback of the MoPubBannerProvider it was built for.
 * Load, failure and click are logged and forwarded, while expand and collapse are only logged. One
 * instance is created per loadAd call, and the provider detaches it before the view is destroyed.
 */
package ads.mopub.provider;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import app.base.text.util.StringUtils;

public class MixBannerAdListener implements MoPubView.BannerAdListener {

    public final MoPubBannerProvider provider;

    public MixBannerAdListener(MoPubBannerProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        MoPubBannerProvider.LOGGER.debug("onAdLoaded");
        MoPubBannerProvider.getLoadListener(provider).onAdLoaded();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        StringUtils.concatAndLog("Failed to load MopubBanner ads, errorCode:", errorCode, MoPubBannerProvider.LOGGER);
        // The error code is joined into the text as is, so a null code reads as "Error code:
        // null".
        MoPubBannerProvider.getFailListener(provider).onAdFailedToLoad("Error code: " + errorCode);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        MoPubBannerProvider.LOGGER.debug("onBannerClicked");
        MoPubBannerProvider.getClickListener(provider).onAdClicked();
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        MoPubBannerProvider.LOGGER.debug("onBannerExpanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        MoPubBannerProvider.LOGGER.debug("onBannerCollapsed");
    }
}
