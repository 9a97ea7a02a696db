package app.reader.data.prefs;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.service.ServiceLocator;

/**
 * The exit-recommended books not to offer again: those already shown the maximum number of times.
 */
public final class ExposedBookPrefs {
    private ExposedBookPrefs() {
    }

    /** Their ids joined by commas. */
    public static String getIgnoreBookIds() {
        ExitBookPrefs prefs = ServiceLocator.INSTANCE.get(ExitBookPrefs.class);
        int max = prefs.getMaxExposeCount();
        List<String> ids = new ArrayList<>();
        if (max > 0) {
            for (Map.Entry<String, String> e : prefs.getExposeMap().entrySet()) {
                try {
                    if (Integer.parseInt(e.getValue()) >= max) {
                        ids.add(e.getKey());
                    }
                } catch (NumberFormatException ignored) {
                    // a count that is not a number does not hide the book
                }
            }
        }
        return TextUtils.join(",", ids);
    }
}
