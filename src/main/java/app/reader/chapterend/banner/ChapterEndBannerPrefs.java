/*
 * Keeps three integer counters for the chapter-end banner in shared preferences, stored as decimal
 * strings. Reads run synchronously and return 0 when the value is empty or not all digits. Writes
 * are handed to a low-priority background executor, so a read made right after a set may still
 * return the old value.
 */
package app.reader.chapterend.banner;

import android.text.TextUtils;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.database.YYSharedPreferences;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.ad.core.AppContext;

public class ChapterEndBannerPrefs {
    public static final String KEY_SHOW_COUNT = "key_chapter_end_banner_show_count";
    public static final String KEY_CACHE_DATE_COUNT = "key_chapter_end_banner_cache_date_count";
    public static final String KEY_CACHE_TIME = "key_chapter_end_banner_cache_time";
    /**
     * A stored "12" gives 12. A value like "-5" fails the isDigitsOnly check because of the minus
     * sign and gives 0. An all-digit value too large for an int makes parseInt throw
     * NumberFormatException. getShowCount and getCacheTime follow the same rules.
     */
    public static int getCacheDateCount() {
        String value = YYSharedPreferences.getSPDataValue(AppContext.getContext(), KEY_CACHE_DATE_COUNT, "0");
        if (TextUtils.isEmpty(value)) return 0;
        if (!TextUtils.isDigitsOnly(value)) return 0;
        return Integer.parseInt(value);
    }
    public static int getShowCount() {
        String value = YYSharedPreferences.getSPDataValue(AppContext.getContext(), KEY_SHOW_COUNT, "0");
        if (TextUtils.isEmpty(value)) return 0;
        if (!TextUtils.isDigitsOnly(value)) return 0;
        return Integer.parseInt(value);
    }
    public static int getCacheTime() {
        String value = YYSharedPreferences.getSPDataValue(AppContext.getContext(), KEY_CACHE_TIME, "0");
        if (TextUtils.isEmpty(value)) return 0;
        if (!TextUtils.isDigitsOnly(value)) return 0;
        return Integer.parseInt(value);
    }

    /**
     * The value is written with value + "", so a negative int is stored with a minus sign and read
     * back as 0. The write happens later on a background thread, not before this method returns.
     */
    public static void setCacheDateCount(final int value) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.LOW) {
            @Override
            public void run() {
                YYSharedPreferences.setSPDataValue(EvveZaApplication.getContext(), KEY_CACHE_DATE_COUNT, value + "");
            }
        });
    }

    public static void setCacheTime(final int value) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.LOW) {
            @Override
            public void run() {
                YYSharedPreferences.setSPDataValue(EvveZaApplication.getContext(), KEY_CACHE_TIME, value + "");
            }
        });
    }
    public static void setShowCount(final int value) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.LOW) {
            @Override
            public void run() {
                YYSharedPreferences.setSPDataValue(EvveZaApplication.getContext(), KEY_SHOW_COUNT, value + "");
            }
        });
    }
}
