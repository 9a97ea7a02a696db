package app.reader.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.adreader.ui.bookdetail.BookDetailActivity;

import app.ad.core.AppContext;
import app.reader.constants.JsonUtils;

/**
 * The main screen's helpers: those of JsonUtils (JSON, preferences, jump urls), and the app's
 * channel, version and device id.
 */
public final class AppUtil extends JsonUtils {
    private AppUtil() {
    }

    public static String getChannel() {
        String channel = AppContext.getChannel();
        return channel == null ? "" : channel;
    }

    public static String getVersion() {
        return AppContext.getVersionName();
    }

    /** The ids of this device. */
    public static DeviceIds getDeviceInfo() {
        return new DeviceIds(AppContext.getDeviceId());
    }

    /** Whether the text is a non-empty run of digits. */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean openUrlWithTrace(Context context, String url, String title, String trace) {
        return openUrl(context, url, title, trace);
    }

    /** Opens the book's detail page (isTmpBook: the book is not on the shelf). */
    public static void openBookDetail(Context context, boolean isTmpBook, int bookId, int chapterId, String trace) {
        BookDetailActivity.start(context, bookId, trace, isTmpBook);
    }

    public static final class DeviceIds {
        private final String id;

        DeviceIds(String id) {
            this.id = id == null ? "" : id;
        }

        public String getId() {
            return id;
        }
    }
}
