package modules.reading.app.data.event;

/**
 * The cached content of a book's chapters was deleted (it changed on the server).
 */
public class ChapterContentDeletedEvent {
    private final int bookId;

    public ChapterContentDeletedEvent(int bookId) {
        this.bookId = bookId;
    }

    public int getBookId() {
        return bookId;
    }
}
