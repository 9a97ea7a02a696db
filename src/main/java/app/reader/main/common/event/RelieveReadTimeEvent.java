package app.reader.main.common.event;

/**
 * The result of exchanging coins for reading time: 1 success, 2 failure, 3 closed. The first
 * screen that handles it marks it.
 */
public class RelieveReadTimeEvent {
    private final int resultType;
    private boolean handled;

    public RelieveReadTimeEvent(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }

    public void markHandled() {
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }
}
