package app.ad.splash;

import android.os.Handler;

import app.framework.common.ads.presenter.callback.AdListenerBase;

import com.welvelix.common.ad.SplashAdActivity;

public class SplashAdListener extends AdListenerBase {

    public final SplashAdActivity activity;

    public SplashAdListener(SplashAdActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onAdError() {
        // Finishes the splash, with true as the flag, as soon as ad loading starts.
        activity.navigateToTarget(true);
    }

    @Override
    public void onAdLoaded(String type) {

        // Once finishing, neither the ad is shown nor the max show timer posted.
        if(activity.isFinishing()){
            return;
        }

        activity.adPresenter.showAd(activity);

        // Finish the splash if it is still shown after the max show duration.
        activity.handler.postDelayed(new MaxShowDurationRunnable(this), 6000);
    }

    /**
     * The 500 ms check runs on a new Handler for the calling thread's looper, not on the
     * activity's handler.
     */
    @Override
    public void onAdClosed() {
        // Check after a short delay whether the splash should be finished
        new Handler().postDelayed(new AdCountdownRunnable(this), 500);
    }

    @Override
    public void onAdClicked() {
        // Mark that the ad has been clicked.
        this.activity.adClicked = true;
    }

}
