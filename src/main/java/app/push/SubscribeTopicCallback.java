package app.push;

import e.i.b.d.n.d_2;
import e.i.b.d.n.i_2;

public class SubscribeTopicCallback implements d_2<Void> {
    public final String topic;

    public SubscribeTopicCallback(PushManager outer, String topic) {
        this.topic = topic;
    }

    @Override
    public void a(i_2<Void> task) {
        if (task.d()) {
            PushManager.logger.debug("SubscribeToTopic " + this.topic + " succeeded");
        } else {
            PushManager.logger.warn("SubscribeToTopic " + this.topic + " failed");
        }
    }
}
