package app.reader.page.progress;

import app.cache.KvStore;

/**
 * Remembers, per book, the chapter of the last page turned and the pages turned in it, so the
 * position survives a reader that closes before it saves its progress.
 */
public class ReadProgressRecorder {
    private static final String TABLE = "read_progress";
    private static final ReadProgressRecorder INSTANCE = new ReadProgressRecorder();

    public static ReadProgressRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageFlip(int bookId, int chapterId, boolean backward) {
        String key = String.valueOf(bookId);
        int lastChapter = KvStore.INSTANCE.get(TABLE, key + "_chapter", 0);
        int pages = lastChapter == chapterId ? KvStore.INSTANCE.get(TABLE, key + "_pages", 0) : 0;
        pages = Math.max(0, pages + (backward ? -1 : 1));
        KvStore.INSTANCE.put(TABLE, key + "_chapter", chapterId);
        KvStore.INSTANCE.put(TABLE, key + "_pages", pages);
    }

    /** The chapter of the last page turned in the book, 0 when none was. */
    public int getLastChapterId(int bookId) {
        return KvStore.INSTANCE.get(TABLE, bookId + "_chapter", 0);
    }

    /** Pages turned forward in that chapter, less those turned back. */
    public int getPagesTurned(int bookId) {
        return KvStore.INSTANCE.get(TABLE, bookId + "_pages", 0);
    }
}
