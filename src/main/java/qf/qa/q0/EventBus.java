package qf.qa.q0;

/**
 * The app's event bus under its short names: qc() is the default bus, qn posts an event, qs
 * registers a subscriber and qx unregisters it. Events go through the served EventBus.
 */
public final class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private EventBus() {
    }

    public static EventBus qc() {
        return DEFAULT;
    }

    public void qn(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public void qs(Object subscriber) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void qx(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }
}
