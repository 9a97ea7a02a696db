package app.core.main.logic.event;

/**
 * A change of a shelf book for the shelf screen: added, removed or updated (its reading place).
 */
public class BookShelfEvent {
    public static final int ADDED = 1;
    public static final int REMOVED = 2;
    public static final int UPDATED = 3;

    public final int type;
    public final int bookId;

    public BookShelfEvent(int type, int bookId) {
        this.type = type;
        this.bookId = bookId;
    }
}
