package modules.reading.app.data.event;

/**
 * A chapter of a book has a new version: the reader reopens it at the given offset.
 */
public class ChapterVersionEvent {
    private final int bookId;
    private final int chapterIndex;
    private final int displayOffset;

    public ChapterVersionEvent(int bookId, int chapterIndex, int displayOffset) {
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.displayOffset = displayOffset;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getDisplayOffset() {
        return displayOffset;
    }
}
