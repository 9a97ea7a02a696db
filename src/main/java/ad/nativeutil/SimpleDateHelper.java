package ad.nativeutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day stamps and date ranges for the ad counters and time limits.
 */
public final class SimpleDateHelper {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private SimpleDateHelper() {
    }

    /** Today as yyyy-MM-dd. */
    public static String today() {
        return formatDate(System.currentTimeMillis(), DAY);
    }

    /** Today's day stamp, yyyy-MM-dd; counters compare it to tell a new day. */
    public static String getSimpleDate() {
        return today();
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Whether now lies in [start, end]. Each bound is "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (a day
     * bound covers that whole day); a bound that parses as neither gives false.
     */
    public static boolean isInDateRange(String start, String end) {
        Date from = parse(start, false);
        Date to = parse(end, true);
        if (from == null || to == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= from.getTime() && now <= to.getTime();
    }

    private static Date parse(String text, boolean endOfDay) {
        String value = text.trim();
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(value);
        } catch (ParseException ignored) {
        }
        try {
            Date day = new SimpleDateFormat(DAY, Locale.CHINA).parse(value);
            return endOfDay ? new Date(day.getTime() + 24L * 60 * 60 * 1000 - 1) : day;
        } catch (ParseException e) {
            return null;
        }
    }
}
