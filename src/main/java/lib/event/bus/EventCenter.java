package lib.event.bus;

/**
 * The app's event bus under the name these callers use; events go through EventDispatcher.
 */
public final class EventCenter {

    private EventCenter() {
    }

    public static EventDispatcher getDefault() {
        return EventDispatcher.getDefault();
    }
}
