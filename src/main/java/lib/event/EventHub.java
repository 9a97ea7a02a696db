package lib.event;

import lib.event.bus.EventDispatcher;

/**
 * The app's event bus under the name these callers use; events go through EventDispatcher.
 */
public final class EventHub {

    private EventHub() {
    }

    public static EventDispatcher getInstance() {
        return EventDispatcher.getDefault();
    }
}
