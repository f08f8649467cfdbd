package common.event.bus;

import com.google.common.eventbus.EventBus;

/**
 * Stand-in for the outside library's event bus: the one app-wide bus, handed on to Guava's
 * EventBus. A screen subscribes with register and a @Subscribe method.
 */
public class EventDispatcher extends EventBus {
    private static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if(instance == null)
            instance = new EventDispatcher();
        return instance;
    }
}
