package app.main.reader.data.event;

/**
 * Listening asks for permission: action "requestPermission" with the expiry time as code.
 */
public class SpeechRequestPermissionEvent {
    private final String action;
    private final long code;

    public SpeechRequestPermissionEvent(String action, long code) {
        this.action = action;
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public long getCode() {
        return code;
    }
}
