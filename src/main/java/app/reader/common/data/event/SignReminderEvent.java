package app.reader.common.data.event;

/**
 * The sign-in reminder was switched on or off.
 */
public class SignReminderEvent {
    private final boolean on;

    public SignReminderEvent(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
