package analytics.engine;

/**
 * One tracked event: the app it is for, its name, whether it is a page event, its params (JSON
 * text, or null) and its flags; category groups it.
 */
public class Event {
    public final String appId;
    public final String eventName;
    public final boolean pageEvent;
    public final String params;
    public final int flags;
    public final long time = System.currentTimeMillis();
    public String category;

    public Event(String appId, String eventName, boolean pageEvent, String params, int flags) {
        this.appId = appId;
        this.eventName = eventName;
        this.pageEvent = pageEvent;
        this.params = params;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "Event{appId=" + appId + ", name=" + eventName + ", category=" + category + ", params=" + params + "}";
    }
}
