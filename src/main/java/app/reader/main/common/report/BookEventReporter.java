package app.reader.main.common.report;

import android.content.Context;

import java.util.HashMap;

import app.db.entity.StatTracker;

/**
 * Statistics of books and pages of the main screen: a position code (for example "104"), what was
 * done, the book and its place in the list.
 */
public final class BookEventReporter {
    private BookEventReporter() {
    }

    public static void reportBook(Context context, String code, String action, int bookId, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("pos", position);
        StatTracker.getInstance().report("book-" + code, action, params);
    }

    public static void reportPage(Context context, String page, String action, int id, String extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("extra", extra);
        StatTracker.getInstance().report("page-" + page, action, params);
    }
}
