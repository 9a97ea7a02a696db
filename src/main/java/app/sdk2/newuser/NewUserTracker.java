package app.sdk2.newuser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.db.entity.StatTracker;

/**
 * Reports the first book a new user reads, once per install.
 */
public class NewUserTracker {

    private static final String PREFS = "sdk2_new_user";
    private static final String KEY_FIRST_READ = "first_read_reported";

    public static void reportFirstRead(Context context, int bookId, String bookName, String trace) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_FIRST_READ, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_FIRST_READ, true).apply();
        Map<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookId));
        params.put("book_name", bookName != null ? bookName : "");
        if (trace != null) {
            params.put("trace", trace);
        }
        StatTracker.getInstance().report("new_user_first_read", "read", params);
    }
}
