/*
 * Listener attached to the first-unfinished-card slide-in. When that animation ends, it posts a
 * slide-out of the card after a remote-configured delay. It does nothing when the activity has no
 * such card.
 */
package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;

public class FirstPictureHideAnimListener extends AnimatorListenerAdapter {
    public final MainShowPanelRunnable host;


    public FirstPictureHideAnimListener(MainShowPanelRunnable host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (MainActivity.getFirstUnfinishedCard(host.activity) == null) {
            return;
        }

        View card = MainActivity.getFirstUnfinishedCard(host.activity);
        // The activity is copied to a local variable so the posted lambda captures it directly.
        MainActivity activity = host.activity;
        RemoteConfigBase config = RemoteConfigInitializer.getConfig();
        // The delay is in seconds from remote config, default 5, so the default slide-out comes
        // 5000 ms after the slide-in ends.
        card.postDelayed(
                () -> MainActivity.slideOutFirstUnfinishedFor(activity),
                //ms
                config.getLong(config.createSimpleKey("app_HideFirstUnfinishedPictureDelay"), 5L) * 1000L
        );

    }

}
