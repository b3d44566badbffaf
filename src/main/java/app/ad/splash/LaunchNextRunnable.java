/*
 * Builds an explicit intent for the splash activity's recorded target class, copying its extras
 * and action where set, starts it without a transition animation, then finishes the splash unless
 * the splash is already finishing.
 */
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

        if (activity.targetClassName != null) {
            try {
                Intent i = new Intent(activity, Class.forName(activity.targetClassName));
                if (activity.targetIntentBundle != null) {
                    i.putExtras(activity.targetIntentBundle);
                }

                if (activity.targetIntentAction != null) {
                    i.setAction(activity.targetIntentAction);
                }

                // A negative value means no flags are set on the intent; zero still calls
                // setFlags.
                if (activity.targetIntentFlags >= 0) {
                    i.setFlags(activity.targetIntentFlags);
                }

                activity.startActivity(i);
                activity.overridePendingTransition(0, 0);
            } catch (ClassNotFoundException e) {
                // An unknown class name is only logged, and the splash still finishes below.
                activity.logger.error(e);
            }
        }

        activity.finish();
    }
}
