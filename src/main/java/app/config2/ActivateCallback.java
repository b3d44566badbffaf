/*
 * Handles the result of a Remote Config fetch-and-activate on the main thread. Success runs the
 * refresh check in RemoteConfig, and failure is only logged.
 */
package app.config2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ActivateCallback implements OnCompleteListener<Boolean> {
    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            RemoteConfig.logger.debug("Fetch and activate succeeded");
            RemoteConfig.onFrcRefreshed();
            return;
        }
        RemoteConfig.logger.debug("Fetch failed");
    }
}
