package app.reader.main.common.event;

/**
 * The unlock video of a chapter should be loaded ahead.
 */
public class UnlockPreloadEvent {
    public final int bookId;
    public final int chapterId;
    public final int source;

    public UnlockPreloadEvent(int bookId, int chapterId, int source) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.source = source;
    }
}
