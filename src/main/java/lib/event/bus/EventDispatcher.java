package lib.event.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events to their @Subscribe methods through the default EventBus.
 */
public final class EventDispatcher {

    private static final EventDispatcher DEFAULT = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public static EventDispatcher getInstance() {
        return DEFAULT;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void dispatch(Object event) {
        post(event);
    }
}
