package app.core.main.logic.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.db.entity.StatTracker;

/**
 * Reports, once a day per kind, that the user was active (kind 1: the shelf was shown).
 */
public final class DailyReporter {

    private static final HashMap<Integer, String> lastDays = new HashMap<>();

    private DailyReporter() {
    }

    public static synchronized void report(int kind) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(lastDays.get(kind))) {
            return;
        }
        lastDays.put(kind, today);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(kind));
        StatTracker.getInstance().report("20-1-1", "show", params);
    }
}
