// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import standin.BannerView;

/** A stand-in MoPub banner: once loaded it shows a plain "Ad" strip of its size. */
public class MoPubView extends BannerView {
    private String adUnitId;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private BannerAdListener listener;

    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250), HEIGHT_280(280);

        final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onBannerFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
                return;
            }
            showAd(adSize.height, () -> {
                if (listener != null) {
                    listener.onBannerClicked(this);
                }
            });
            listener.onBannerLoaded(this);
        });
    }
}
