/*
 * Timer task that starts a fetch-and-activate from the timer's background thread.
 */
package app.config2;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    @Override
    public void run() {
        RemoteConfig.fetchAndActivate();
    }
}
