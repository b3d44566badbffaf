/*
 * Logs whether subscribing to the topic succeeded (at debug level) or failed (at warning level).
 * The outer manager argument is not kept.
 */
package app.push;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SubscribeTopicCallback implements OnCompleteListener<Void> {
    public final String topic;

    public SubscribeTopicCallback(PushManager outer, String topic) {
        this.topic = topic;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            PushManager.logger.debug("SubscribeToTopic " + this.topic + " succeeded");
        } else {
            PushManager.logger.warn("SubscribeToTopic " + this.topic + " failed");
        }
    }
}
