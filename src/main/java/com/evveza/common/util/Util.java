package com.evveza.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evveza.adreader.activity.EvveZaApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Small helpers grouped by subject: JSON (Gson), time and dates, network state, sizes, device,
 * app window and money strings.
 */
public final class Util {

    private Util() {
    }

    public static Application getApp() {
        return EvveZaApplication.getInstance();
    }

    private static Context context() {
        return EvveZaApplication.getContext();
    }

    public static final class Gson {
        private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

        private Gson() {
        }

        public static String toJson(Object object) {
            return GSON.toJson(object);
        }

        /** Null for a blank or malformed string. */
        public static <T> T fromJson(String json, Class<T> type) {
            if (json == null || json.trim().isEmpty()) {
                return null;
            }
            try {
                return GSON.fromJson(json, type);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The fallback for a blank or malformed string. */
        public static <T> T fromJson(String json, Class<T> type, T fallback) {
            T value = fromJson(json, type);
            return value != null ? value : fallback;
        }

        public static <T> T fromJson(String json, Type type) {
            if (json == null || json.trim().isEmpty()) {
                return null;
            }
            try {
                return GSON.fromJson(json, type);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /**
         * Reads a map (such as an SDK's extra bundle, or the data of an API answer) as an object of
         * the given type; data that is JSON text is read as it is.
         */
        public static <T> T jsonToObjectByMapStr(Object map, Class<T> type) {
            if (map == null) {
                return null;
            }
            if (map instanceof String) {
                return fromJson((String) map, type);
            }
            return fromJson(GSON.toJson(map), type);
        }

        public static JSONObject getJSONObject(JSONObject json, String key, JSONObject fallback) {
            if (json == null) {
                return fallback;
            }
            JSONObject value = json.optJSONObject(key);
            return value != null ? value : fallback;
        }

        public static JSONArray getJSONArray(JSONObject json, String key, JSONArray fallback) {
            if (json == null) {
                return fallback;
            }
            JSONArray value = json.optJSONArray(key);
            return value != null ? value : fallback;
        }

        public static String getString(JSONObject json, String key) {
            return json == null ? "" : json.optString(key, "");
        }

        public static int getInt(JSONObject json, String key) {
            return json == null ? 0 : json.optInt(key, 0);
        }

        public static boolean getBoolean(JSONObject json, String key, boolean fallback) {
            return json == null ? fallback : json.optBoolean(key, fallback);
        }
    }

    public static final class Time {
        public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

        private Time() {
        }

        public static String millis2String(long millis) {
            return millis2String(millis, DEFAULT_PATTERN);
        }

        public static String millis2String(long millis, String pattern) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        }

        public static long string2Millis(String time) {
            return string2Millis(time, DEFAULT_PATTERN);
        }

        /** -1 when the text does not match the pattern. */
        public static long string2Millis(String time, String pattern) {
            if (time == null) {
                return -1;
            }
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
            } catch (ParseException e) {
                return -1;
            }
        }

        /** Midnight at the start of the day of the given moment. */
        public static long getDayStartTimeMillis(long millis) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }

        /** Today at the given hour (0-23), on the hour. */
        public static long getCurrentSpecifyTimeMills(int hour) {
            return getDayStartTimeMillis(System.currentTimeMillis()) + hour * 3600_000L;
        }

        /** Whole minutes left until midnight. */
        public static int getLastMinutes() {
            long end = getDayStartTimeMillis(System.currentTimeMillis()) + 24 * 3600_000L;
            return (int) ((end - System.currentTimeMillis()) / 60_000L);
        }

        /**
         * The value of a day-stamped record "yyyy-MM-dd_value" when the day is today, else 0.
         */
        public static int getValueOfCurrentDay(String record) {
            if (record == null) {
                return 0;
            }
            int cut = record.lastIndexOf('_');
            if (cut <= 0) {
                return 0;
            }
            String today = millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
            if (!today.equals(record.substring(0, cut))) {
                return 0;
            }
            try {
                return Integer.parseInt(record.substring(cut + 1).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A duration in minutes as text: "30分钟", "2小时", "1小时30分钟". */
        public static String getTimeDesc(int minutes) {
            if (minutes < 60) {
                return minutes + "分钟";
            }
            int hours = minutes / 60;
            int rest = minutes % 60;
            return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
        }
    }

    public static final class Network {
        public enum NetworkType {
            NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN
        }

        private Network() {
        }

        private static ConnectivityManager manager() {
            Context c = context();
            return c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @SuppressWarnings("deprecation")
        public static boolean isConnected() {
            ConnectivityManager cm = manager();
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        @SuppressWarnings("deprecation")
        public static boolean isWifiConnected() {
            ConnectivityManager cm = manager();
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        @SuppressWarnings("deprecation")
        public static NetworkType getNetworkType() {
            ConnectivityManager cm = manager();
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NETWORK_UNKNOWN;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    return NetworkType.NETWORK_ETHERNET;
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.NETWORK_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return NetworkType.NETWORK_5G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NetworkType.NETWORK_4G;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            return NetworkType.NETWORK_3G;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return NetworkType.NETWORK_2G;
                        default:
                            return NetworkType.NETWORK_UNKNOWN;
                    }
                default:
                    return NetworkType.NETWORK_UNKNOWN;
            }
        }

        /** The mobile operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
        public static int getOperation(Context context) {
            if (context == null) {
                return 0;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null || op.isEmpty()) {
                return 0;
            }
            if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007") || op.startsWith("46008")) {
                return 1;
            }
            if (op.startsWith("46001") || op.startsWith("46006") || op.startsWith("46009")) {
                return 2;
            }
            if (op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011")) {
                return 3;
            }
            return 0;
        }
    }

    public static final class Size {
        private Size() {
        }

        private static DisplayMetrics metrics() {
            Context c = context();
            return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        }

        public static int dp2px(float dp) {
            return (int) (dp * metrics().density + 0.5f);
        }

        public static int px2dp(float px) {
            return (int) (px / metrics().density + 0.5f);
        }

        public static int getScreenWidth() {
            return metrics().widthPixels;
        }

        public static int getScreenHeight() {
            return metrics().heightPixels;
        }

        public static float getDensity() {
            return metrics().density;
        }

        public static int getDPI() {
            return metrics().densityDpi;
        }
    }

    public static final class Device {
        private Device() {
        }

        public static String getAndroidID() {
            Context c = context();
            if (c == null) {
                return "";
            }
            String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        /** The kernel's boot id: changes at each boot. */
        public static String getBootId() {
            File file = new File("/proc/sys/kernel/random/boot_id");
            if (!file.canRead()) {
                return "";
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            } catch (Exception e) {
                return "";
            }
        }

        /** A system property such as ro.build.version.emui; "" when unset. */
        public static String getRomVersion(String property) {
            try {
                Class<?> props = Class.forName("android.os.SystemProperties");
                Object value = props.getMethod("get", String.class, String.class).invoke(null, property, "");
                return value == null ? "" : value.toString();
            } catch (Exception e) {
                return "";
            }
        }

        /** The Android id, or a random id kept for this install when there is none. */
        public static String getUniqueDeviceId() {
            String id = getAndroidID();
            if (!id.isEmpty()) {
                return id;
            }
            Context c = context();
            if (c == null) {
                return UUID.randomUUID().toString();
            }
            android.content.SharedPreferences sp = c.getSharedPreferences("util_device", Context.MODE_PRIVATE);
            String stored = sp.getString("unique_id", null);
            if (stored == null) {
                stored = UUID.randomUUID().toString();
                sp.edit().putString("unique_id", stored).apply();
            }
            return stored;
        }

        public static boolean isTablet() {
            Context c = context();
            return c != null && (c.getResources().getConfiguration().screenLayout
                    & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        public static boolean isPhone() {
            Context c = context();
            if (c == null) {
                return false;
            }
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        }

        public static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public static String getModel() {
            return Build.MODEL;
        }

        public static String getVersionName() {
            return Build.VERSION.RELEASE;
        }

        /** The system's screen-off timeout in milliseconds. */
        public static long getSleepDuration() {
            Context c = context();
            if (c == null) {
                return 0L;
            }
            return Settings.System.getLong(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30_000L);
        }
    }

    public static final class App {
        private App() {
        }

        public static int getStatusBarHeight() {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public static Locale getCurrentLocale() {
            return Locale.getDefault();
        }

        /** Dark status bar icons on a light bar when light is true. */
        public static void setStatusBarLightMode(Activity activity, boolean light) {
            if (activity == null) {
                return;
            }
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }

        public static boolean isStatusBarVisible(Activity activity) {
            if (activity == null) {
                return false;
            }
            Window window = activity.getWindow();
            return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        }
    }

    public static final class Str {
        private Str() {
        }

        /** An amount in cents as yuan, without trailing zeros: 150 gives "1.5". */
        public static String getCashNum(int cents) {
            return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
        }
    }
}
