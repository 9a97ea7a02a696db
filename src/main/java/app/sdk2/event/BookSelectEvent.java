package app.sdk2.event;

/**
 * Posted when a book is chosen from the shelf to be read.
 */
public class BookSelectEvent {

    public final int bookId;

    public BookSelectEvent(int bookId) {
        this.bookId = bookId;
    }
}
