package app.reader.main.data.event;

/**
 * The reader was opened from the book store.
 */
public class OpenReadActivityEvent {
    private final int bookId;

    public OpenReadActivityEvent(int bookId) {
        this.bookId = bookId;
    }

    public int getBookId() {
        return bookId;
    }
}
