package app.ad.splash;

import com.welvelix.common.ad.SplashAdActivity;

// Finishes the splash if no ad is ready when the max duration is reached.
public class MaxDurationRunnable implements Runnable {
    public final SplashAdActivity activity;

    public MaxDurationRunnable(SplashAdActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.isFinishing()){
            return;
        }

        // Finishes only when no ad has loaded; a loaded ad keeps the splash for its own timers.
        if(!activity.adPresenter.isLoaded()){
            activity.logger.info("Reach max duration. Just finish splash");
            activity.navigateToTarget(false);
        }
    }
}
