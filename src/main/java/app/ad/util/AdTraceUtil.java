package app.ad.util;

/**
 * Builds the trace an ad request carries, so its reports can be tied to the book and chapter and
 * to the moment it was made.
 */
public final class AdTraceUtil {

    private AdTraceUtil() {
    }

    /** "bookId-chapter-millis", for example "1024-3-1700000000000". */
    public static String buildTrace(int bookId, int chapterIndex) {
        return bookId + "-" + chapterIndex + "-" + System.currentTimeMillis();
    }
}
