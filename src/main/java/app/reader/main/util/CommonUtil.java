package app.reader.main.util;

import android.os.Build;
import android.provider.Settings;

import com.evveza.adreader.activity.EvveZaApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.reader.main.data.shelf.BookShelfManager;

/**
 * Small facts the main screen asks for: today's date, the navigation mode and the shelf's books.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    public static final class DateHelper {
        private DateHelper() {
        }

        /** Today as "yyyy-MM-dd". */
        public static String getToday() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        }
    }

    public static final class ScreenHelper {
        private ScreenHelper() {
        }

        /** The system navigates by gestures (navigation mode 2, Android 10 and later). */
        public static boolean hasGestureBar() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return false;
            }
            return Settings.Secure.getInt(EvveZaApplication.getContext().getContentResolver(), "navigation_mode", 0) == 2;
        }
    }

    public static String getShelfBookIds() {
        return BookShelfManager.getInstance().getShelfBookIds();
    }
}
