/*
 * Displays a mixed-format interstitial ad full screen, using a presenter handed over by the static
 * start method. start picks the opaque or transparent activity class, passes layout types as
 * intent extras and parks the presenter in a static weak reference. onCreate takes that reference
 * and clears it. onCreate then builds the ad view according to the loaded provider's kind, adds it
 * to the container and marks it shown, finishing early on any failure. Resume, pause and destroy
 * are forwarded to the presenter's native providers and listeners, and a presenter close event
 * over EventBus finishes the screen.
 */
package com.welvelix.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core2.Logger;
import lib.app.common.ads.R;
import ad.entity.ProviderInfo;
import app.common.core.ads.placement.BaseAdPlacement;
import ad.presenter.InterstitialProviderListener;
import ad.presenter.MixInterstitialPresenter;
import ad.presenter.ShowLayoutRunnable;
import app.framework.common.ads.provider.AdProvider;
import app.framework.common.ads.provider.BaseNativeAdProvider;
import app.framework.common.ads.provider.BaseAdProvider;
import app.framework.common.ads.provider.BaseInterstitialAdProvider;
import app.framework.common.ads.provider.callback.AdProviderListener;
import ad.entity.AdViewHolder;
import app.config2.ConfigObject;
import app.ui.base.ThemeAwareActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MixInterstitialActivity extends ThemeAwareActivity {

    public static final Logger logger = Logger.create("MixInterstitialActivity");
    /**
     * Taken from sTempAdPresenter in onCreate and nulled in onDestroy.
     */
    public MixInterstitialPresenter adPresenter;


    public static void start(Context context, final MixInterstitialPresenter adPresenter,
                             String nativeLayoutType, String containerLayoutType) {

        final Intent intent;
        // Example: a containerLayoutType of "container_4" in any letter case launches the
        // transparent subclass; null or any other value launches this class.
        if (containerLayoutType != null
                && containerLayoutType.equalsIgnoreCase("Container_4")) {
            intent = new Intent(context, MixInterstitialTransparentActivity.class);
        } else {
            intent = new Intent(context, MixInterstitialActivity.class);
        }
        // NEW_TASK lets start be called with a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("native_layout_type", nativeLayoutType);
        intent.putExtra("container_layout_type", containerLayoutType);
        // Held weakly, so a presenter collected before onCreate runs makes the screen finish with
        // no ad. A second start before onCreate overwrites the first handoff.
        sTempAdPresenter = new WeakReference<>(adPresenter);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        setContentView(layoutResId);
        overridePendingTransition(0, 0);

        // setStatusBarColor exists from Lollipop on; this check applies the color only on later
        // API levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(-7829368);
        }
        ImageView ivClose = findViewById(R.id.btn_close);
        // The close button goes through onBackPressed, so it obeys the same FinishByBackKey
        // setting as the back key.
        ivClose.setOnClickListener((v) -> {
            onBackPressed();
        });
        // Null when the activity was not launched through start, or when it is recreated after an
        // earlier onCreate already consumed the handoff.
        if (sTempAdPresenter == null) {
            logger.warn("sTempViewData is null");
            finish();
            return;
        }
        this.adPresenter = sTempAdPresenter.get();
        // Cleared at once so one handoff serves a single onCreate.
        sTempAdPresenter = null;
        if (this.adPresenter == null) {
            logger.warn("mAdPresenter is null");
            finish();
            return;
        }
        // A provider that is neither native nor BaseAdProvider counts as success here. The adView
        // check below still finishes the screen if no view was set.
        boolean initSuccess = false;
        AdProvider adProvider = this.adPresenter.getLoadedProvider();
        if (adProvider == null) {
            MixInterstitialPresenter.logger.warn("Failed to get loaded provider");
        } else if (adProvider instanceof BaseNativeAdProvider) {
            BaseNativeAdProvider nativeProvider = (BaseNativeAdProvider) adProvider;
            this.adPresenter.layoutConfig.adData = nativeProvider.adProviderEntity;
            boolean viewCreated = true;
            // Template-rendered native ads build their own view. Other native ads are first bound
            // view by view and data by data through the layout placement.
            if (nativeProvider.isTemplateRender()) {
                this.adPresenter.adView = nativeProvider.createAdView(this, (AdViewHolder) null);
            } else if (nativeProvider.nativeAdData == null) {
                MixInterstitialPresenter.logger.warn("Native ad data is null, cancel show ad");
                viewCreated = false;
            } else {
                // native type
                this.adPresenter.layoutConfig.bindViews(this, null);
                this.adPresenter.layoutConfig.bindData(this, nativeProvider.nativeAdData);
                this.adPresenter.adView = nativeProvider.createAdView(this,
                        this.adPresenter.layoutConfig.buildClickableViews());
            }
            // When native data was missing, viewCreated is false and initSuccess stays false.
            if (viewCreated) {
                if (this.adPresenter.adView == null) {
                    MixInterstitialPresenter.logger.warn("The view return by processViews is null. ");
                    initSuccess = false;
                } else {
                    initSuccess = true;
                }
            }
        } else if (adProvider instanceof BaseAdProvider) {
            BaseAdProvider bannerProvider = (BaseAdProvider) adProvider;
            // Ad data for this kind goes to containerHelper rather than layoutConfig, matching the
            // placement chosen in the add step below.
            this.adPresenter.containerHelper.adData = bannerProvider.adProviderEntity;

            this.adPresenter.adView = bannerProvider.getAdView(this);
            final View adView = this.adPresenter.adView;
            if (adView == null) {
                MixInterstitialPresenter.logger.warn("adView of bannerAdProvider is null, cancel show ad");
                initSuccess = false;
            } else {
                initSuccess = true;
            }
        } else {
            initSuccess = true;
        }
        if (!initSuccess) {
            logger.warn("Failed to render ad view");
            finish();
            return;
        }
        // Covers the fallback branch above, which sets no view.
        if (this.adPresenter.adView == null) {
            logger.warn("Failed to get adView from sTempAdPresenter");
            finish();
            return;
        }

        ViewGroup adContainer = findViewById(R.id.fl_ad_container);

        // add view
        AdProvider providerToAdd = this.adPresenter.getLoadedProvider();
        if (providerToAdd == null) {
            MixInterstitialPresenter.logger.info("Loaded Provider is null");
        } else {
            if (this.adPresenter.adView == null) {
                MixInterstitialPresenter.logger.info("mAdView is null");
            }
            if (providerToAdd instanceof BaseNativeAdProvider) {
                BaseAdPlacement nativePlacement = this.adPresenter.layoutConfig;
                if (nativePlacement == null) {
                    MixInterstitialPresenter.logger.info("mNativeAdPlacement is null");
                } else {
                    nativePlacement.addAdToContainer(this, this.adPresenter.adView, adContainer);
                }
            } else if (providerToAdd instanceof BaseAdProvider) {
                BaseAdPlacement bannerPlacement = this.adPresenter.containerHelper;
                if (bannerPlacement == null) {
                    MixInterstitialPresenter.logger.info("mBannerAdPlacement is null");
                } else {
                    bannerPlacement.addAdToContainer(this, this.adPresenter.adView, adContainer);
                }
            } else {
                MixInterstitialPresenter.logger.info("Unknown provider type: " + providerToAdd);
            }
        }

        // show view
        AdProvider providerToShow = this.adPresenter.getLoadedProvider();
        // Native ads are shown by running ShowLayoutRunnable synchronously on this thread. For a
        // BaseAdProvider, the provider's own callback is told the ad was shown.
        if (providerToShow == null) {
            MixInterstitialPresenter.logger.info("Loaded Provider is null");
        } else if (providerToShow instanceof BaseNativeAdProvider) {
            if (this.adPresenter.layoutConfig == null) {
                MixInterstitialPresenter.logger.info("mNativeAdPlacement is null");
            } else {
                BaseNativeAdProvider nativeProvider = (BaseNativeAdProvider) providerToShow;
                new ShowLayoutRunnable(this.adPresenter, this).run();
            }
        } else if (providerToShow instanceof BaseAdProvider) {
            ((BaseAdProvider) providerToShow).callback.onAdShown();
            if (this.adPresenter.containerHelper != null) {
                View adView = this.adPresenter.adView;
            }
        } else {
            MixInterstitialPresenter.logger.info("Unknown provider type: " + providerToShow);
        }

        // Registered only after the ad is in place; the early-return paths above skip
        // registration.
        EventBus.getDefault().register(this);
    }

    public int getLayoutResId() {
        // Container type takes precedence over native type. Example: an empty container with
        // native "Native_6" gives layout 3, "Container_2" gives layout 2 whatever the native type,
        // and unknown values keep layout 1. Matching here is case-sensitive, while start compares
        // the container type case-insensitively.
        int layoutId = R.layout.activity_mix_interstitial_1;
        if (getIntent() == null) {
            return layoutId;
        } else {
            String containerLayoutType = getIntent().getStringExtra("container_layout_type");
            if (TextUtils.isEmpty(containerLayoutType)) {
                layoutId = R.layout.activity_mix_interstitial_1;
                String nativeLayoutType = getIntent().getStringExtra("native_layout_type");
                if (!TextUtils.isEmpty(nativeLayoutType)) {
                    switch (nativeLayoutType){
                        case "Native_4":
                            layoutId = R.layout.activity_mix_interstitial_2;
                            break;
                        case "Native_3":
                            layoutId = R.layout.activity_mix_interstitial_1;
                            break;
                        case "Native_6":
                            layoutId = R.layout.activity_mix_interstitial_3;
                            break;
                    }
                }
            } else {
                switch (containerLayoutType){
                    case "Container_1":
                        layoutId = R.layout.activity_mix_interstitial_1;
                        break;
                    case "Container_2":
                        layoutId = R.layout.activity_mix_interstitial_2;
                        break;
                    case "Container_3":
                        layoutId = R.layout.activity_mix_interstitial_3;
                        break;
                    case "Container_4":
                        layoutId = R.layout.activity_mix_interstitial_4;
                        break;

                }
            }

            return layoutId;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        // Tells the loaded provider's listener the ad closed, so closing by back key, close button
        // or event all report the same way. Interstitial providers are tested first, and their
        // listener is cast to InterstitialProviderListener.
        if (adPresenter != null) {
            AdProvider adProvider = adPresenter.getLoadedProvider();

            if (adProvider instanceof BaseInterstitialAdProvider) {
                AdProviderListener adListener2 = ((BaseInterstitialAdProvider) adProvider)
                        .adProviderListener;
                if (adListener2 != null) {
                    ((InterstitialProviderListener) adListener2).onAdClosed();
                }
            } else if (adProvider instanceof BaseNativeAdProvider) {
                AdProviderListener adListener2 = ((BaseNativeAdProvider) adProvider)
                        .adProviderListener;
                if (adListener2 != null) {
                    adListener2.onAdClosed();
                }
            } else if (adProvider instanceof BaseAdProvider) {
                AdProviderListener adFailCallback = ((BaseAdProvider) adProvider).adProviderListener;
                if (adFailCallback != null) {
                    adFailCallback.onAdClosed();
                }
            }
        }
        // With the presenter gone, any later lifecycle callbacks skip provider forwarding.
        adPresenter = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finishing leads to onDestroy, which reports the close to the provider listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCloseEventReceived(MixInterstitialPresenter.AdClosedEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishing by back key defaults to true. Only a provider config whose FinishByBackKey
        // reads false blocks it, and then both the back key and the close button do nothing.
        boolean finishBackKey = true;
        AdProvider adProvider = adPresenter.getLoadedProvider();
        ConfigObject configObj = null;
        if (adProvider != null) {
            ProviderInfo providerInfo = adProvider.adProviderEntity;
            if (providerInfo != null) {
                configObj = providerInfo.config;
            }
        }
        if (configObj != null && !configObj.getBooleanFromString("FinishByBackKey", true)) {
            finishBackKey = false;
        }
        if (finishBackKey) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adPresenter != null) {
            // The active and the pending native provider both receive the lifecycle call; either
            // may be null.
            BaseNativeAdProvider adProvider2 = adPresenter.nativeProvider;
            if (adProvider2 != null) {
                adProvider2.onResume(this);
            }

            adProvider2 = adPresenter.pendingNativeProvider;
            if (adProvider2 != null) {
                adProvider2.onResume(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adPresenter != null) {
            BaseNativeAdProvider adProvider2 = adPresenter.nativeProvider;
            if (adProvider2 != null) {
                adProvider2.onPause(this);
            }

            adProvider2 = adPresenter.pendingNativeProvider;
            if (adProvider2 != null) {
                adProvider2.onPause(this);
            }
        }
    }

    /**
     * Single-slot handoff between start and onCreate, shared by all instances and by the
     * transparent subclass.
     */
    public static WeakReference<MixInterstitialPresenter> sTempAdPresenter;
}
