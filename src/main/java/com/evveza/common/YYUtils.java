package com.evveza.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.evveza.common.util.Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * General helpers: dp/px conversion, dates, md5, RC4, JSON values, random numbers and the like.
 */
public final class YYUtils {

    private static final Random RANDOM = new Random();

    private YYUtils() {
    }

    private static float density(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(float px) {
        return px2dp(null, px);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int getScreenWidthInPx(Context context) {
        return YYScreenUtil.getWidth(context);
    }

    public static int getScreenHeightInPx(Context context) {
        return YYScreenUtil.getHeight(context);
    }

    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    /** Today as yyyy-MM-dd. */
    public static String getSimpleDate() {
        return getCurrDate("yyyy-MM-dd");
    }

    public static String getCurrDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** The current time in milliseconds, as text. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The last millisecond of today. */
    public static long getTodayEndTime() {
        return Util.Time.getDayStartTimeMillis(System.currentTimeMillis()) + 24 * 3600_000L - 1;
    }

    /** Whole seconds in the duration, rounded up (1001 ms gives 2). */
    public static int getSecondNum(long millis) {
        return (int) ((millis + 999) / 1000);
    }

    /** True when now is between the two times of day (HH:mm or HH:mm:ss), ends included. */
    public static boolean isInTime(String startTime, String endTime) {
        int start = secondsOfDay(startTime);
        int end = secondsOfDay(endTime);
        if (start < 0 || end < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        if (start <= end) {
            return current >= start && current <= end;
        }
        return current >= start || current <= end;
    }

    private static int secondsOfDay(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
            if (parts.length > 2) {
                seconds += Integer.parseInt(parts[2]);
            }
            return seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Lower-case hex md5 of the UTF-8 text ("" for null). */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** RC4 of the UTF-8 text with the UTF-8 key; null when either is empty. */
    public static byte[] encryptWithRC4(String text, String key) {
        if (text == null || key == null || key.isEmpty()) {
            return null;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /** The string value of a key of a JSON object text; "" when absent or not JSON. */
    public static String getJsonValue(String json, String key) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** A random number from min to max, both included. */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static boolean isEmptyOrNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The number in the text; 0 when it is not one. */
    public static int str2Int(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The network kind as text: wifi, 5g, 4g, 3g, 2g, ethernet or unknown. */
    public static String getNetworkType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_5G:
                return "5g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_2G:
                return "2g";
            case NETWORK_ETHERNET:
                return "ethernet";
            default:
                return "unknown";
        }
    }

    /**
     * Sends the message after the delay, in place of one of the same kind still waiting (a bound
     * banner's refresh replaces the earlier timer); nothing for a null handler.
     */
    public static void sendEmptyMessageDelayed(Handler handler, int what, long delayMillis) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
