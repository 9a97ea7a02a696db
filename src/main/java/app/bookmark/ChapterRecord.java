package app.bookmark;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reading statistics of one open book: for each chapter loaded, a count taken when it loaded (the
 * chapter's length in characters, or the chapter count the caller records).
 */
public class ChapterRecord {
    private final int bookId;
    private final Map<Integer, Integer> counts = new LinkedHashMap<>();

    public ChapterRecord(int bookId) {
        this.bookId = bookId;
    }

    public synchronized void record(int chapterId, int count) {
        counts.put(chapterId, count);
    }

    public synchronized int getCount(int chapterId) {
        Integer count = counts.get(chapterId);
        return count == null ? 0 : count;
    }

    public int getBookId() {
        return bookId;
    }
}
