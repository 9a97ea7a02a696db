package app.reader.biz.common.event;

/**
 * The fee state of a book changed while listening.
 */
public class SpeechFeeStateEvent {
    private final int bookId;
    private final int state;

    public SpeechFeeStateEvent(int bookId, int state) {
        this.bookId = bookId;
        this.state = state;
    }

    public int getBookId() {
        return bookId;
    }

    public int getState() {
        return state;
    }
}
