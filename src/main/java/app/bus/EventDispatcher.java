package app.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: the default EventBus that the screens register with.
 */
public class EventDispatcher {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
