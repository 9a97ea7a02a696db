/*
 * Reads ad counters and settings kept in shared preferences and copies them once into
 * AdLocalStore. Daily counters are stored as a date prefix plus a count, and they read back as 0
 * when the stored day is not today. JSON settings are parsed with Gson. syncAdPrefs runs two
 * migration steps in a fixed order, and each is skipped once AdLocalStore reports it done. Within
 * each step, the getters here supply the values passed to AdLocalStore's save calls.
 */
package ad.local.store;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.common.YYUtils;
import com.evveza.common.database.YYSharedPreferences;
import com.evveza.common.util.Util;

import app.base.common.config.recommend.EndRecommendConfig;
import app.ad.core.read.touch.ScreenTouchInfo;

public class AdPrefs {

    /**
     * 主端阅读页 banner 无广告浏览次数
     */
    public static int getBannerFreeCount(Context ds) {
        // The stored value is "<today as yyyy-MM-dd>_<count>". A value written on an earlier day
        // lacks today's prefix, so the count drops back to 0 without anything being cleared.
        String TODAY_READ_BANNER_FREE = "read_banner_free_";
        // 存储格式：yyyy-MM-dd_次数
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String spValue = YYSharedPreferences.getSPDataValue(ds, TODAY_READ_BANNER_FREE, "");
        int value = 0;
        if (spValue.equals(""))
            return 0;
        if (!spValue.contains(currDate))
            return 0;
        // The count starts right after the prefix. The prefix is 11 characters (10 for the date
        // plus the underscore), so for a value "D_3" with today's D, substring(11) gives "3".
        value = Integer.parseInt(spValue.substring(currDate.length()));
        return value;
    }

    /**
     * 主端阅读页 插屏 无广告浏览次数
     */
    public static int getScreenFreeCount(Context ds) {
        String TODAY_READ_SCREEN_FREE = "read_screen_free_";
        // Same date-prefixed format and staleness rule as the banner counter, under its own key.
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String spValue = YYSharedPreferences.getSPDataValue(ds, TODAY_READ_SCREEN_FREE, "");
        int value = 0;
        if (spValue.equals(""))
            return 0;
        if (!spValue.contains(currDate))
            return 0;
        value = Integer.parseInt(spValue.substring(currDate.length()));
        return value;
    }

    /**
     * 读取章末推荐配置
     */
    public static EndRecommendConfig getEndRecommendConfig(Context ds) {
        // A null default means a missing key also gives null, and syncBootState passes that null
        // straight to the local store.
        String json = YYSharedPreferences.getSPDataValue(ds, "read_end_recomd_cfg", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return Util.Gson.fromJson(json, EndRecommendConfig.class);
    }

    /**
     * 指定key的当日计数
     */
    public static int getDailyCountForKey(Context ds, String key) {
        // Generic form of the daily counters above: an empty value, or one from another day, gives
        // 0.
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String spValue = YYSharedPreferences.getSPDataValue(ds, key, "");
        int value = 0;
        if (!spValue.equals("")) {
            if (spValue.contains(currDate)) {
                value = Integer.parseInt(spValue.substring(currDate.length()));
            }
        }
        return value;
    }

    /**
     * 获取穿山甲开屏的当日获取次数
     */
    public static int getSplashRequestCount(Context ds) {
        String KEY_TT_SPLASH_REQ_COUNT = "key_tt_splash_req_count_1";
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        currDate = currDate + "_";
        String spValue = YYSharedPreferences.getSPDataValue(ds, KEY_TT_SPLASH_REQ_COUNT, "");
        if ("".equals(spValue) || !spValue.contains(currDate)) {
            return 0;
        }
        String value = spValue.substring(currDate.length());
        // Unlike the other counters, a count that fails to parse is caught here and reported as 0.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static ScreenTouchInfo getScreenTouchInfo(Context ctx) {
        // This read passes the separate store name "ad_params_sp", unlike the other reads in this
        // class.
        String json = YYSharedPreferences.getSPDataValue(ctx, "ad_params_sp", "screen_touch_info", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            ScreenTouchInfo touchInfo = Util.Gson.fromJson(json, ScreenTouchInfo.class);
            String currDate = YYUtils.getSimpleDate();
            // Only a record stamped with today's simple date is returned; older records and parse
            // failures both give null.
            if (touchInfo != null && currDate.equals(touchInfo.date)) {
                return touchInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 同步SP中的广告相关数据到LocalStore，每一步打标后只做一次
     */
    public static void syncAdPrefs(Context context) {
        // Step one runs before step two, and each checks its own done flag, so repeated calls copy
        // nothing further.
        syncBootState(context);
        syncTouchInfo(context);
    }

    private static void syncBootState(Context context) {
        if (AdLocalStore.migrationStep1Done()) {
            return;
        }

        String firstBootTime = YYSharedPreferences.getSPDataValue(context, "key_first_boot_time", "");
        AdLocalStore.saveFirstBootTime(firstBootTime);

        int splashReqTime = YYSharedPreferences.getSPIntValue(context, "key_read_screen_splash_req_time", 0);
        AdLocalStore.saveSplashReqCount(splashReqTime);

        String splashReqDate = YYSharedPreferences.getSPDataValue(context, "key_read_screen_splash_req_date", "");
        AdLocalStore.saveSplashReqDate(splashReqDate);

        // The single splash request count held in preferences is filed under site id 1 in the
        // local store.
        final int siteId = 1;
        AdLocalStore.saveTtSplashReqCount(siteId, getSplashRequestCount(context));

        AdLocalStore.saveReadBannerFreeCount(getBannerFreeCount(context));
        AdLocalStore.saveReadScreenFreeCount(getScreenFreeCount(context));

        AdLocalStore.saveEndRecommendConfig(getEndRecommendConfig(context));

        final String KEY_ENTER_POP_EXPOSED_COUNT = "key_enter_pop_exposed_count";
        AdLocalStore.putDailyCountWithKey(KEY_ENTER_POP_EXPOSED_COUNT, getDailyCountForKey(context, KEY_ENTER_POP_EXPOSED_COUNT));

        final String KEY_EXIT_READ_POP_EXPOSED_COUNT = "key_exit_read_pop_exposed_count";
        AdLocalStore.putDailyCountWithKey(KEY_EXIT_READ_POP_EXPOSED_COUNT, getDailyCountForKey(context, KEY_EXIT_READ_POP_EXPOSED_COUNT));

        AdLocalStore.saveLoadSplashAdTime(YYSharedPreferences.getSPIntValue(context, "load_splash_ad_time", 0));

        // The done flag is set only after every copy above, so if the process stops midway the
        // whole step runs again on the next sync.
        AdLocalStore.migrationStep1();
    }

    private static void syncTouchInfo(Context context) {
        if (AdLocalStore.migrationStep2Done()) {
            return;
        }
        // A null touch info (absent, stale or unparsable) is saved as it is before the flag is
        // set.
        AdLocalStore.saveScreenTouchInfo(getScreenTouchInfo(context));
        AdLocalStore.migrationStep2();
    }

}
