package app.main.reader.data.event;

import com.evveza.adreader.model.BookShelfItem;

/**
 * Listening moved to a position of a book: the shelf item holds the listen chapter and offset.
 */
public class SpeechBookShelfItemEvent {
    private final BookShelfItem bookShelfItem;
    private final int start;
    private final boolean end;

    public SpeechBookShelfItemEvent(BookShelfItem bookShelfItem, int start, boolean end) {
        this.bookShelfItem = bookShelfItem;
        this.start = start;
        this.end = end;
    }

    public BookShelfItem getBookShelfItem() {
        return bookShelfItem;
    }

    public int getStart() {
        return start;
    }

    public boolean getEnd() {
        return end;
    }
}
