package lib.app.reader.page.core;

/**
 * The update-notice state of the book being read: bookPushState is the book's subscription (1 on),
 * pushEnabled whether notices are on for it now (1 on), pushJustEnabled set when the user has
 * just turned them on, until the reading screen has told so.
 */
public final class ReadPushState {
    private static final ReadPushState INSTANCE = new ReadPushState();

    public volatile int bookPushState = 1;
    public volatile int pushEnabled;
    public volatile boolean pushJustEnabled;

    private ReadPushState() {
    }

    public static ReadPushState getInstance() {
        return INSTANCE;
    }
}
