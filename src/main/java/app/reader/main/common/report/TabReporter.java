package app.reader.main.common.report;

import android.content.Context;

import java.util.HashMap;

import app.db.entity.StatTracker;

/**
 * A click on a main tab, by the tab's code.
 */
public final class TabReporter {
    private TabReporter() {
    }

    public static void reportClick(Context context, String tabCode) {
        StatTracker.getInstance().report("tab-" + tabCode, "click", new HashMap<String, String>());
    }
}
