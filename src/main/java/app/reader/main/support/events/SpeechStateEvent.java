package app.reader.main.support.events;

/**
 * The speech engine changed state ("onSpeakBegin", ...).
 */
public class SpeechStateEvent {
    private final String state;

    public SpeechStateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
