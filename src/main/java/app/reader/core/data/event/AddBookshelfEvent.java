package app.reader.core.data.event;

/**
 * A book was put on the shelf.
 */
public class AddBookshelfEvent {
    private final int bookId;

    public AddBookshelfEvent(int bookId) {
        this.bookId = bookId;
    }

    public int getBookId() {
        return bookId;
    }
}
