package app.core.main.logic.report;

import android.app.Activity;

import java.util.HashMap;

import app.db.entity.StatTracker;

/**
 * Reports the shelf's clicks.
 */
public final class ShelfReporter {

    private ShelfReporter() {
    }

    /** The shelf's search entry was clicked; position tells which one. */
    public static void reportSearchClick(Activity activity, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        StatTracker.getInstance().report("20-2-1", "click", params);
    }
}
