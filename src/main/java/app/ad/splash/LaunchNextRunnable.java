package app.ad.splash;

import android.content.Intent;

import com.welvelix.common.ad.SplashAdActivity;

// Starts the target activity, if any, and finishes the splash.
public class LaunchNextRunnable implements Runnable {
    public final SplashAdActivity activity;

    public LaunchNextRunnable(SplashAdActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Launch activity
        if (activity.isFinishing()) {
            return;
        }

        // Without a target class name no activity starts and the splash only finishes.
        if (SplashAdActivity.getTargetClassName(activity) != null) {
            try {
                // An unknown class name throws ClassNotFoundException; it is logged and the splash
                // still finishes.
                Intent i = new Intent(activity, Class.forName(SplashAdActivity.getTargetClassName(activity)));
                if (SplashAdActivity.getTargetIntentBundle(activity) != null) {
                    i.putExtras(SplashAdActivity.getTargetIntentBundle(activity));
                }

                if (SplashAdActivity.getTargetIntentAction(activity) != null) {
                    i.setAction(SplashAdActivity.getTargetIntentAction(activity));
                }

                // A negative value means keep the default flags; 0 and above replace them, so 0
                // clears all flags.
                if (SplashAdActivity.getTargetIntentFlags(activity) >= 0) {
                    i.setFlags(SplashAdActivity.getTargetIntentFlags(activity));
                }

                activity.startActivity(i);
                // Zero for both resources disables the transition animation.
                activity.overridePendingTransition(0, 0);
            } catch (ClassNotFoundException e) {
                SplashAdActivity.getLogger(activity).error(e);
            }
        }

        // Reached whether or not the target started.
        activity.finish();
    }
}
