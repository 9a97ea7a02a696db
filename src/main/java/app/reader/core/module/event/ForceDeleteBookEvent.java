package app.reader.core.module.event;

/**
 * A book was removed by force (taken off the shelf).
 */
public class ForceDeleteBookEvent {
    private final int bookId;

    public ForceDeleteBookEvent(int bookId) {
        this.bookId = bookId;
    }

    public int getBookId() {
        return bookId;
    }
}
