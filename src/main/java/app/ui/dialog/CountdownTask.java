/*
 * Runnable that ticks once a second while UnlockVideoDialog waits for a rewarded video. Each run
 * first checks whether the ad is ready; if it is, the run enables the unlock button, hides the
 * counter and stops rescheduling. Otherwise it decrements countdown, updates or hides the counter
 * text, and posts itself again.
 */
package app.ui.dialog;

import android.view.View;

import app.ads.ui.UnlockArtCallback;
import app.core2.analytics.Analytics;

import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class CountdownTask implements Runnable {
    public final UnlockVideoDialog dialog;

    public CountdownTask(UnlockVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.callback != null && ((UnlockArtCallback) dialog.callback).activity.isRewardAdReady()) {
            Analytics.getInstance().sendEvent("unlock_finish_loaded_video", Analytics.AnalyticsParams.of(Integer.toString(dialog.countdown)));
            if (dialog.unlockButton != null && dialog.countdownText != null) {
                dialog.setButtonState(dialog.unlockButton, dialog.countdownText, R.string.yw, true, View.GONE);
            }

            // Resetting to COUNTDOWN_DELAY and returning without a post ends the loop.
            dialog.countdown = UnlockVideoDialog.COUNTDOWN_DELAY;
            return;
        }

        --dialog.countdown;
        // Starting from 10, the values 9 down to 0 are shown. At -1 the text is hidden, but
        // polling for the ad continues every second.
        if (dialog.countdown < 0) {
            if (dialog.countdownText != null) {
                dialog.countdownText.setVisibility(View.GONE);
            }
        } else {
            // The unfinished event fires when the counter first reaches zero.
            if (dialog.countdown == 0) {
                Analytics.getInstance().sendEvent("unlock_unfinished_loaded_video", null);
            }

            if (dialog.countdownText != null) {
                dialog.countdownText.setText(String.format(Locale.getDefault(), "%d", dialog.countdown));
            }
        }

        // onDismiss and onDestroyView set handler to null, so a main-looper handler is created
        // again before reposting.
        if (dialog.handler == null) {
            dialog.handler = new UnlockVideoDialog.MainHandler();
        }
        dialog.handler.postDelayed(dialog.countdownTask, 1000);
    }
}
