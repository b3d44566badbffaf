package app.push;

import e.i.b.d.n.d_2;
import e.i.b.d.n.i_2;

public class UnsubscribeTopicCallback implements d_2<Void> {
    public final String topic;

    public UnsubscribeTopicCallback(PushManager outer, String topic) {
        this.topic = topic;
    }

    @Override
    public void a(i_2<Void> task) {
        if (task.d()) {
            PushManager.logger.debug("UnSubscribeToTopic " + this.topic + " succeeded");
        } else {
            PushManager.logger.warn("UnSubscribeToTopic " + this.topic + " failed");
        }
    }
}
