package app.main.reader.data.event;

/**
 * The listening floating view was shown or hidden.
 */
public class SpeechFloatingViewEvent {
    private final boolean show;

    public SpeechFloatingViewEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
