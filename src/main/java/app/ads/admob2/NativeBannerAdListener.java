/*
 * Forwards events from an AdMob native express banner to the callback of the NativeBannerProvider
 * that owns it, logging each event with the provider's entity. Opening the ad is reported to the
 * callback as a click.
 */
package app.ads.admob2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.base.text.util.StringUtils;

public class NativeBannerAdListener extends AdListener {

    public final NativeBannerProvider owner;

    public NativeBannerAdListener(NativeBannerProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onAdImpression() {
        NativeBannerProvider.log.info("==> onAdImpression, " + owner.adProviderEntity);
        NativeBannerProvider.callbackForImpression(owner).onAdImpression();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        StringUtils.appendAndLog(StringUtils.newBuilder("==> onAdFailedToLoad ").append(owner.adProviderEntity).append(", Message"),
                errorCode == null ? "null" : errorCode.getMessage(), NativeBannerProvider.log);
        // All four provider accessors return the same callback, so the accessor's name does not
        // decide which event is reported. A null error is passed on as the text null.
        NativeBannerProvider.callbackForClick(owner).onAdFailedToLoad(
                errorCode != null ? errorCode.getMessage() : "null");
    }

    @Override
    public void onAdOpened() {
        StringUtils.appendAndLog(StringUtils.newBuilder("onAdOpened, "), owner.adProviderEntity, NativeBannerProvider.log);
        NativeBannerProvider.callbackForLoad(owner).onAdClicked();
    }

    @Override
    public void onAdLoaded() {
        StringUtils.appendAndLog(StringUtils.newBuilder("onAdLoaded, "), owner.adProviderEntity, NativeBannerProvider.log);
        NativeBannerProvider.callbackForDestroy(owner).onAdLoaded();
    }
}
