/*
 * Keeps the read-time task's counters in shared preferences, following the same read and write
 * pattern as the banner counters. It adds a per-day completion marker stored as the date, an
 * underscore and a number of seconds. Getters read synchronously and setters write on a
 * low-priority background executor.
 */
package app.reader.chapterend.banner;

import android.text.TextUtils;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYSharedPreferences;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import app.ad.core.AppContext;

public class ReadTimeTaskPrefs {
    public static final String KEY_SHOW_COUNT = "key_read_time_task_show_count";
    public static final String KEY_CACHE_DATE_COUNT = "key_read_time_task_cache_date_count";
    public static final String KEY_CACHE_TIME = "key_read_time_task_cache_time";
    public static final String KEY_COMPLETED = "key_read_time_task_completed";
    public static int getCacheDateCount() {
        String value = YYSharedPreferences.getSPDataValue(AppContext.getContext(), KEY_CACHE_DATE_COUNT, "0");
        if (TextUtils.isEmpty(value)) return 0;
        if (!TextUtils.isDigitsOnly(value)) return 0;
        return Integer.parseInt(value);
    }

    /**
     * Today counts as completed only if the stored string contains today's date plus "_" and the
     * number after that prefix is non-zero. For example, a value of today's date followed by
     * "_600" gives 600 and returns true. A value from another day, or the default "0", returns
     * false.
     */
    public static boolean isCompletedToday() {
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        currDate = currDate + "_";
        String value = YYSharedPreferences.getSPDataValue(AppContext.getContext(), KEY_COMPLETED, "0");
        if (TextUtils.isEmpty(value)) return false;
        boolean contains = value.contains(currDate);
        if (!contains) return false;
        String timeStr = value.substring(currDate.length());
        if (TextUtils.isEmpty(timeStr)) return false;
        // The tail is parsed without the digit check the counters use, so only values written by
        // setCompletedToday are expected here.
        int completed = Integer.parseInt(timeStr);
        return completed != 0;
    }

    /**
     * Passing 0 seconds records a marker that isCompletedToday reads as not completed. The date is
     * taken when the background task runs, not when this method is called.
     */
    public static void setCompletedToday(final int seconds) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.LOW) {
            @Override
            public void run() {
                String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
                YYSharedPreferences.setSPDataValue(EvveZaApplication.getContext(), KEY_COMPLETED, currDate + "_" + seconds);
            }
        });
    }

    /**
     * Same parsing rules as getCacheDateCount: an empty or non-digit value gives 0.
     */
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
     * Each setter writes the int as a decimal string under its own key on the background executor,
     * so the change is not visible at once to the getters.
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
