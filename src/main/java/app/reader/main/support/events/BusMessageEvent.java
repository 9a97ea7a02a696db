package app.reader.main.support.events;

/**
 * A plain message on the bus, such as the play state "iflyStop".
 */
public class BusMessageEvent {
    private final String message;

    public BusMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
