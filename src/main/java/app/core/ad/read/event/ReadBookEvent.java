package app.core.ad.read.event;

/**
 * Posted on the event bus when something happens to the book being read ("buySucceed",
 * "deleteBook"), with the chapter and the book.
 */
public class ReadBookEvent {
    public final String action;
    public final int chapterId;
    public final int bookId;

    public ReadBookEvent(String action, int chapterId, int bookId) {
        this.action = action;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }
}
