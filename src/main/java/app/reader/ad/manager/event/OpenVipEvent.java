package app.reader.ad.manager.event;

/**
 * Posted when the reader asks to open the VIP page from an ad cover; eventId names the entry.
 */
public class OpenVipEvent {
    public final boolean open;
    public final String eventId;

    public OpenVipEvent(boolean open, String eventId) {
        this.open = open;
        this.eventId = eventId;
    }
}
