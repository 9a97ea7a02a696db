package app.reader.main.data.event;

/**
 * Asks the web pages to reload; the event names why.
 */
public class WebReloadEvent {
    private final String event;

    public WebReloadEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
