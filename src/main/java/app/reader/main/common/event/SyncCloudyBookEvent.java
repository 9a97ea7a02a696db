package app.reader.main.common.event;

/**
 * The cloud shelf was synchronised with the server.
 */
public class SyncCloudyBookEvent {
    private final boolean success;

    public SyncCloudyBookEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
