package app.reader.main.common.report;

import android.content.Context;

import java.util.HashMap;

import app.db.entity.StatTracker;

/**
 * The launch statistics: first activation, the second launch and each sign-in, with the built-in
 * book the app was installed for.
 */
public final class ActivateReporter {
    private ActivateReporter() {
    }

    private static HashMap<String, String> book(String siteId, String bookId, String bookName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("siteId", siteId);
        params.put("bookId", bookId);
        params.put("bookName", bookName);
        return params;
    }

    public static void reportActivate(Context context, String siteId, String bookId, String bookName) {
        StatTracker.getInstance().report("1-1-2", "activate", book(siteId, bookId, bookName));
    }

    public static void reportSecondLogin(Context context, String siteId, String bookId, String bookName) {
        StatTracker.getInstance().report("1-1-3", "login2", book(siteId, bookId, bookName));
    }

    public static void reportLogin(Context context, String siteId, String bookId, String bookName, int code, String msg) {
        HashMap<String, String> params = book(siteId, bookId, bookName);
        params.put("code", String.valueOf(code));
        params.put("msg", msg == null ? "" : msg);
        StatTracker.getInstance().report("1-1-4", "login", params);
    }
}
