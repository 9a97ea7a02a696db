package app.reader.core.module.event;

/**
 * A page asks for login; the trace tells where from.
 */
public class LoginRequestEvent {
    private final String trace;

    public LoginRequestEvent(String trace) {
        this.trace = trace;
    }

    public String getTrace() {
        return trace;
    }
}
