package app.core.reader.data.event;

/**
 * A reading screen opened a book; another reading screen of the same book (other hashCode) closes.
 */
public class BookIdEvent {
    private final int bookId;
    private final int hashCode;

    public BookIdEvent(int bookId, int hashCode) {
        this.bookId = bookId;
        this.hashCode = hashCode;
    }

    public int getBookId() {
        return bookId;
    }

    public int getHashCode() {
        return hashCode;
    }
}
