package app.reader.constants;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.model.BookShelfItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Map;

import app.cache.KvStore;
import app.reader.main.data.shelf.BookShelfManager;

/**
 * Small helpers the screens share: JSON of server data, dp sizes, app facts, the app's own
 * key-value preferences, and opening a jump url (a web page, or one of the app's own links).
 */
public class JsonUtils {
    private static final String PREFS = "app_prefs";
    private static final String READ_ACTIVITY = "com.evveza.adreader.activity.ReadActivity";
    private static final Gson GSON = new Gson();

    protected JsonUtils() {
    }

    private static Context app() {
        return EvveZaApplication.getContext();
    }

    // ---- JSON ----

    /** Server data arrives as a JSON string or as an already parsed tree (maps and lists). */
    private static JsonElement tree(Object data) {
        if (data instanceof String) {
            return GSON.fromJson((String) data, JsonElement.class);
        }
        return GSON.toJsonTree(data);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(Object data, Type type) {
        if (data == null) {
            return null;
        }
        try {
            return (T) GSON.fromJson(tree(data), type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(Object data, Class<T> type) {
        return fromJson(data, (Type) type);
    }

    public static <T> T fromJsonObject(Object data, Type type) {
        return fromJson(data, type);
    }

    public static <T> T fromJsonType(Object data, Type type) {
        return fromJson(data, type);
    }

    public static <T> T convert(Object data, Type type) {
        return fromJson(data, type);
    }

    public static <T> T convertObject(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    public static <T> T jsonToObject(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    public static <T> T jsonToType(Object data, Type type) {
        return fromJson(data, type);
    }

    public static <T> T parseJson(Object data, Type type) {
        return fromJson(data, type);
    }

    public static <T> T parseList(Object data, Type type) {
        return fromJson(data, type);
    }

    public static <T> T parseObject(Object data, Class<T> type) {
        return fromJson(data, type);
    }

    // ---- sizes and text ----

    public static int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    /** A word count in units of ten thousand, one decimal: 123456 gives "12.3". */
    public static String formatNumber(int words) {
        return new DecimalFormat("0.#").format(words / 10000f);
    }

    /** Text with its line breaks and surrounding blanks (also full-width ones) removed. */
    public static String trimText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\r\\n]+", "").replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String encodeValue(String value) {
        return encode(value);
    }

    // ---- app facts ----

    public static String getPackageName() {
        return app().getPackageName();
    }

    public static String getAppPackageName() {
        return getPackageName();
    }

    public static String getAppName() {
        ApplicationInfo info = app().getApplicationInfo();
        return String.valueOf(app().getPackageManager().getApplicationLabel(info));
    }

    public static String getAid() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Apps cannot read the IMEI since Android 10; older systems give it with the phone permission. */
    public static String getImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) app()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The OAID the device-id service handed over (stored under "oaid"), "" when none was. */
    public static String getOaid() {
        return getString("oaid", "");
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationOn(Context context) {
        return isNotificationEnabled(context);
    }

    /** Whether reward videos may be offered: the server switch stored under "reward_video_on". */
    public static boolean isRewardVideoEnabled() {
        return getBoolean("reward_video_on", true);
    }

    /** A reward video can be played now: offered, and the app has not hidden ads. */
    public static boolean isRewardAdReady() {
        return isRewardVideoEnabled() && !getBoolean("ad_closed", false);
    }

    /** Coming back to a page counts as a new visit for the statistics' network info. */
    public static void onPageResume() {
        app.db.entity.StatTracker.getInstance().refreshNetInfo();
    }

    public static void setStatusBarColor(int colorRes, Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    // ---- preferences ----

    public static String getString(String key, String def) {
        return KvStore.INSTANCE.get(PREFS, key, def);
    }

    public static String getValue(String key, String def) {
        return getString(key, def);
    }

    public static void putString(String key, String value) {
        KvStore.INSTANCE.put(PREFS, key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return KvStore.INSTANCE.get(PREFS, key, def);
    }

    public static void putBoolean(String key, boolean value) {
        KvStore.INSTANCE.put(PREFS, key, value);
    }

    public static void putInt(String key, int value) {
        KvStore.INSTANCE.put(PREFS, key, value);
    }

    // ---- jumps ----

    /**
     * Opens a jump url: http(s) in the app's web page, anything else (the app's own links such as
     * "evveza://bookStore/search/") as a view intent inside the app. Returns whether a page opened.
     */
    public static boolean openUrl(Context context, String url, String title, String trace) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (!(context instanceof Activity)) {
                return false;
            }
            WebViewActivity.showWithTrace((Activity) context, url, "", title, trace);
            return true;
        }
        Uri uri = Uri.parse(url);
        // The app's book links (evveza://bookStore/bookRead?bookId=N&chapterId=M) open the reader.
        if ("bookStore".equals(uri.getHost()) && "/bookRead".equals(uri.getPath()) && isDigits(uri.getQueryParameter("bookId"))) {
            String chapterId = uri.getQueryParameter("chapterId");
            return openBook(context, false, Integer.parseInt(uri.getQueryParameter("bookId")),
                    isDigits(chapterId) ? Integer.parseInt(chapterId) : 0, trace);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        intent.putExtra("title", title).putExtra("trace", trace);
        return start(context, intent);
    }

    private static boolean isDigits(String value) {
        return !TextUtils.isEmpty(value) && value.length() < 10 && TextUtils.isDigitsOnly(value);
    }

    public static boolean openUrl(Context context, String url, String title, String trace, String extra) {
        return openUrl(context, url, title, TextUtils.isEmpty(trace) ? extra : trace);
    }

    /** With the item's statistics parameters and the page level the jump comes from. */
    public static boolean openUrl(Context context, String url, String title, Map<String, ?> params, int pageLevel) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null && !(url.startsWith("http://") || url.startsWith("https://"))) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.appendQueryParameter("level", String.valueOf(pageLevel));
        }
        return openUrl(context, builder.build().toString(), title, "");
    }

    /** With the trace and the page level the jump comes from. */
    public static boolean openUrl(Context context, String url, String title, String trace, int pageLevel) {
        return openPage(context, url, title, trace, pageLevel, "");
    }

    /** With the item's BI params (StatTracker.getBiStoreParams) as the trace. */
    public static boolean openJumpUrl(Context context, String url, String title, String params, int pageLevel) {
        return openUrl(context, url, title, params, pageLevel);
    }

    public static boolean openPage(Context context, String url, String title, String trace) {
        return openUrl(context, url, title, trace);
    }

    public static boolean openPage(Context context, String url, String title, String trace, int pageLevel, String extra) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String levelUrl = url.startsWith("http") ? url
                : Uri.parse(url).buildUpon().appendQueryParameter("level", String.valueOf(pageLevel)).build().toString();
        return openUrl(context, levelUrl, title, trace, extra);
    }

    public static boolean openWeb(Context context, String url, String title, String from, String trace) {
        return openUrl(context, url, title, trace);
    }

    public static boolean openWebPage(Context context, String url, String title, String from, String trace) {
        return openUrl(context, url, title, trace);
    }

    public static boolean jump(Context context, String url, String title, String trace) {
        return openUrl(context, url, title, trace);
    }

    public static boolean jumpUrl(Context context, String url, String title, String trace) {
        return openUrl(context, url, title, trace);
    }

    public static boolean handleJump(Context context, String url, String title, String trace) {
        return openUrl(context, url, title, trace);
    }

    public static boolean openDeepLink(Context context, String url, String title, String trace) {
        return openUrl(context, url, title, trace);
    }

    public static boolean openRankPage(Context context, int rankId, String title, String trace) {
        return openUrl(context, "evveza://bookStore/rank?rankId=" + rankId, title, trace);
    }

    /**
     * Opens the reader on the book, at the chapter when one is given. The reader reads only books
     * on the shelf: a book not there yet (from the store, a list, the history) goes on it as a
     * temporary book (keyIsTmpBook), which the reader takes off again when it is left unkept.
     * Chapter ids count on from the book id: with none given, the book starts at bookId + 1.
     */
    public static boolean openBook(Context context, boolean fromShelf, int bookId, int chapterId, String trace) {
        BookShelfManager shelf = BookShelfManager.getInstance();
        BookShelfItem item = shelf.getBook(bookId);
        if (item == null) {
            BookInfo info = new BookInfo();
            info.setSiteBookID(bookId);
            shelf.addBook(info, chapterId > 0 ? chapterId : bookId + 1, false, false, true);
        } else if (chapterId > 0 && item.getChapterIndex() != chapterId) {
            item.setChapterIndex(chapterId);
            item.setDisplayOffset(0);
            shelf.updateBook(item);
        }
        Intent intent = new Intent().setClassName(context, READ_ACTIVITY);
        intent.putExtra("keyBookId", String.valueOf(bookId));
        intent.putExtra("keyIsTmpBook", String.valueOf(item == null));
        intent.putExtra("keyIsTmpBookTrace", trace);
        return start(context, intent);
    }

    public static boolean startActivity(Context context, Class<?> activity, Map<String, ?> extras) {
        Intent intent = new Intent(context, activity);
        if (extras != null) {
            // The screens read these extras as text (ReadActivity's getStringExtra("keyBookId")),
            // numbers and flags included.
            for (Map.Entry<String, ?> e : extras.entrySet()) {
                Object value = e.getValue();
                intent.putExtra(e.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return start(context, intent);
    }

    public static boolean openSettings(Context context, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        intent.setData(Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(action) ? null
                : Uri.fromParts("package", context.getPackageName(), null));
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
