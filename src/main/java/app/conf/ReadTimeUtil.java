/*
 * Tracks reading time per day in the PhoneDailyReadTime map. Each key is the day count since the
 * epoch (UTC milliseconds divided by 86,400,000) written as a string. saveTodayReadTime writes
 * today's entry and trimReadTimeMap drops entries more than seven days old. isReadTimeNormal
 * averages the past week's entries.
 */
package app.conf;

import app.base.service.ServiceLocator;

import java.util.ArrayList;
import java.util.Map;

public final class ReadTimeUtil {

    /**
     * 保存今日阅读时间
     * @param readTime 阅读时间(time)
     */
    public static void saveTodayReadTime(long readTime) {
        long currTime = System.currentTimeMillis() / 86400000L;
        Map<String, Long> readTimeMap = ServiceLocator.locator.getService(PhoneDailyReadTime.class).getReadTimeMap();
        // put replaces any earlier value for today, so readTime must be the whole day's total, not
        // an increment.
        readTimeMap.put(String.valueOf(currTime), readTime);
    }

    public static long toLongOrZero(Long value) {
        return null == value ? 0L : value;
    }

    /**
     * 检查阅读时间内容是否正常
     * @return 正常true
     */
    public static boolean isReadTimeNormal() {
        long currDate = System.currentTimeMillis() / 86400000L;
        Map<String, Long> readTimeMap = ServiceLocator.locator.getService(PhoneDailyReadTime.class).getReadTimeMap();
        int dayCount = 0;
        if (readTimeMap.isEmpty()) {
            return true;
        } else {
            long readTimes = 0;
            for (String day : readTimeMap.keySet()) {
                long dayTime = parseDay(day);
                // Only days 1 to 7 back are counted; today is skipped. An unparsable key becomes
                // day 0, far more than 7 days back, so it is skipped as well.
                if ((currDate - dayTime) > 7 || currDate == dayTime) {
                    continue;
                }
                dayCount++;
                readTimes += toLongOrZero(readTimeMap.get(day));
            }
            // 日期少于4天不需要做处理
            if (dayCount < 4) {
                return true;
            }
            // Uses integer division. For example, four days of 6000, 5000, 5000 and 5000 give
            // 21000 / 4 = 5250, which is below 5400, so the result is true.
            long average = readTimes / dayCount;
            return average < 5400;
        }
    }

    /** 将日期字符串转为数字 */
    public static long parseDay(String day) {
        try {
            return Long.parseLong(day);
        } catch(Exception e) {
            return 0L;
        }
    }

    /** 清理阅读时间列表 */
    public static void trimReadTimeMap() {
        long currTime = System.currentTimeMillis() / 86400000L;
        Map<String, Long> readTimeMap = ServiceLocator.locator.getService(PhoneDailyReadTime.class).getReadTimeMap();
        if (!readTimeMap.isEmpty()) {
            // Keys are gathered first and removed after the loop, because removing entries while
            // iterating keySet could throw ConcurrentModificationException.
            ArrayList<String> delKeys = new ArrayList<>();
            for (String day : readTimeMap.keySet()) {
                long dayTime = parseDay(day);
                if ((currTime - dayTime) > 7) {
                    delKeys.add(day);
                }
            }
            if (!delKeys.isEmpty()) {
                for (String day : delKeys) {
                    readTimeMap.remove(day);
                }
            }
        }
        // This step runs even when the map was empty, so today's key is always present afterwards,
        // at 0 if it has not been written yet.
        if (readTimeMap.get(String.valueOf(currTime)) == null) {
            readTimeMap.put(String.valueOf(currTime), 0L);
        }
    }
}
