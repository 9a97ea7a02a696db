/*
 * Persists the ad module's per-device state (daily counters, dated JSON records, timestamps and
 * flags) in one YYKv store, using AdPrefKeys.KV_ID as the id on every call. Many counters are
 * strings made of today's yyyy-MM-dd date, an underscore and a number. Their getters return the
 * number only when the date part matches today, so a new day reads as 0 without any clearing step.
 * Record getters turn Gson JSON back into beans and return null unless the bean's date field
 * equals today's YYUtils.getSimpleDate(). Timestamps written through saveLaterTimestamp and
 * saveRewardVideoViewTime only move forward, and each write that happens tells AdCacheManager the
 * free time changed.
 */
package ad.local.store;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.evveza.common.util.Util;

import java.util.List;

import app.ad.config.bean.AdChapterBean;
import app.ad.config.bean.AdChapterListCfg;
import ad.fullscreen.FullScreenClickInfo;
import app.reward.fullscreen.ClickInfoBean;
import app.reader.bean.AdDailyLimit;
import app.reader.bean.AppListRecord;
import app.reader.bean.DailyShowRecord;
import app.reader.bean.PageInsertRecord;
import app.reader.bean.RomInfo;
import app.reader.bean.SwitchFlags;
import ad.popup.AdCacheManager;
import app.ad.filter.rule.RequestTimeRecord;
import ad.config.AdSlotConfig;
import app.base.common.config.recommend.EndRecommendConfig;
import app.reward.model.UserPromptRecord;
import app.ad.core.read.touch.RewardTouchInfo;
import app.ad.core.read.touch.ScreenTouchInfo;
import ad.manager.AdManager;

/**
 * 广告本地数据存储
 */
public class AdLocalStore {

    /**
     * Key names for the KV_ID store. Some are used as prefixes or templates rather than whole
     * keys, so changing a value leaves data already written under the old name unread.
     */
    public interface AdPrefKeys {
        String MIGRATION_DATA_STEP_1 = "migration_data_step_1";
        String MIGRATION_DATA_STEP_2 = "migration_data_step_2";
        String KEY_EXIT_READ_POP_EXPOSED_COUNT = "key_exit_read_pop_exposed_count";
        String KEY_EXIT_APP_POP_EXPOSED_COUNT = "key_exit_app_pop_exposed_count";
        String KEY_PDD_LAST_REQUEST_TIME = "key_pdd_last_request_time";
        String KEY_MT_LAST_REQUEST_TIME = "key_mt_last_request_time";
        String KEY_ENTER_POP_EXPOSED_COUNT = "key_enter_pop_exposed_count";
        String HOOK_AUTO_START_ACTIVITY = "hook_auto_start_activity";
        String READ_PAGE_SCREEN_TIP_MEET_TIME = "read_page_screen_tip_meet_time";
        String TODAY_FIRST_SCREEN_IS_RECT = "today_first_screen_is_rect";
        String SCREEN_HOVER_INFO = "screen_hover_info";//数阅屏下悬浮窗信息
        String SCREEN_INSERT_INFO = "screen_Insert_info";//数阅屏插屏信息
        String SCREEN_EXIT_INFO = "screen_exit_info";//退出阅读屏插屏信息
        String APP_EXIT_INFO = "app_exit_info";//退出应用屏插屏信息
        String SCREEN_APP_LIST = "screen_app_list";
        String FULL_SCREEN_ECPM_LEVEL = "full_screen_ecpm_level";//全屏广告ecpm等级
        String ROM_VERSION = "rom_version";
        String SCREEN_AD_COUNT = "screen_ad_count";//数阅屏插屏记录
        String END_AD_VIP_DIALOG = "end_ad_vip_dialog";//阅读页末页广告vip提示记录
        /**
         * Namespace id passed as the first argument to every YYKv call in this class; all keys
         * below live under it.
         */
        String KV_ID = "yyad_kv_id";//存储id


        String WABAO_TOUCH_INFO = "wabao_touch_info";//挖宝点击记录
        String WABAO_TOUCH_INFO_NEW = "wabao_touch_info_new";//新的挖宝点击记录
        String REWARD_TIP_TOUCH_INFO = "reward_tip_touch_info";//激励提示点击记录
        String REWARD_TOUCH_INFO = "reward_touch_info";//激励视频点击记录
        String REWARD_TOUCH_INFO_NEW = "reward_touch_info_new";//激励视频点击记录
        String SCREEN_TOUCH_INFO = "screen_touch_info";//全屏点击记录

        String KEY_FILTER_FAST = "key_filter_fast";//是否快速过滤


        // 开屏
        String KEY_READ_SCREEN_SPLASH_REQ_TIME = "key_read_screen_splash_req_time";//阅读屏开屏广告请求次数
        String KEY_READ_SCREEN_SPLASH_REQ_DATE = "key_read_screen_splash_req_date";//阅读屏开屏广告请求时间
        String KEY_FIRST_BOOT_TIME = "key_first_boot_time";
        String SPLASH_AD_POSITION_LEVEL = "splash_ad_position_level0";// 开屏广告位等级
        String KEY_BAIDU_STREAM_CUSTOM_USER_ID = "key_ad_baidu_stream_custom_user_id";//百度信息流自定义用户id
        String KEY_AD_USER_AGENT = "key_ad_user_agent";//广告User-Agent
        String KEY_AD_PDD_SWITCH = "key_ad_pdd_switch";// 拼多多广告开关
        String AD_PARAMS_SP = "ad_params_sp";
        String LOAD_SPLASH_AD_TIME = "load_splash_ad_time";// 加载开屏广告的次数
        String HOT_START_SPLASH_TIME = "hot_start_splash_time";// 热启动开屏次数

        // flags
        String SCREEN_FREE_TIME = "screen_free_time";
        String BANNER_FREE_TIME = "banner_free_time";
        String READ_REWARD_CONFIG = "read_reward_config";
        /**
         * The %d is filled with an int by getRewardVideoViewTimes and
         * incrementRewardVideoViewTimes, which spell this same pattern as a literal; prompt 3
         * gives reward_video_view_times_3.
         */
        String REWARD_VIDEO_VIEW_TIMES_FORMAT = "reward_video_view_times_%d";
        String GDT_PRELOAD_TIME = "gdt_preload_time";// 广点通预加载标志时间

        // fault tolerant
        String FAULT_TOLERANT_RECORD = "fault_tolerant_record";

        String REWARD_VIDEO_VIEW_TIME = "reward_video_view_time";
        String WELFARE_INSERT_AD_SHOW_TIME = "welfare_insert_ad_show_time";//福利中心插屏广告加载限制

        String READ_END_RECOMMEND_CFG = "read_end_recomd_cfg";
        /**
         * Used as the whole key, trailing underscore included; the value stored under it is
         * today's date, an underscore and the count.
         */
        String READ_BANNER_FREE = "read_banner_free_";//阅读banner广告免广告次数
        /**
         * Used as the whole key like READ_BANNER_FREE, holding today's date, an underscore and the
         * count.
         */
        String READ_SCREEN_FREE = "read_screen_free_";//阅读插屏广告免广告次数

        // 退出应用 广点通应用检测
        String APP_EXIT_GDT_APP_CHECK = "app_exit_gdt_app_check";

        // tt 请求计数
        String KEY_TT_POOL_REQ_COUNT = "key_tt_pool_req_count";
        /**
         * Never used bare: the tt request methods append an underscore and a trace number, so each
         * trace value keeps its own daily count.
         */
        String KEY_TT_SPLASH_REQ_COUNT = "key_tt_splash_req_count";
        String KEY_TT_REQ_DATE = "key_tt_req_date";

        /**
         * 12 hours in milliseconds, 12 × 3,600,000 = 43,200,000; the L suffix makes the product a
         * long.
         */
        long GDT_PRELOAD_EXPIRE_MILLIS = 12 * 60 * 60 * 1000L;

        //推荐书籍背景
        String KEY_RECOMMEND_BOOK_BG = "key_recommend_book_bg";
    }

    /**
     * Sets the flag that migrationStep1Done reads; until this runs the flag reads as false.
     */
    public static void migrationStep1() {
        YYKv.putBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.MIGRATION_DATA_STEP_1, true);
    }


    /**
     * Sets the flag that migrationStep2Done reads; until this runs the flag reads as false.
     */
    public static void migrationStep2() {
        YYKv.putBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.MIGRATION_DATA_STEP_2, true);
    }

    /**
     * Defaults to false when the step-1 flag was never written.
     */
    public static boolean migrationStep1Done() {
        return YYKv.getBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.MIGRATION_DATA_STEP_1, false);
    }

    public static boolean migrationStep2Done() {
        return YYKv.getBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.MIGRATION_DATA_STEP_2, false);
    }

    /**
     * Writes today's date D as "D_count", replacing whatever day was stored before; getDailyCount
     * and getTodayCount parse this format back.
     */
    public static void putDailyCountWithKey(String key, int count) {
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, key, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + count);
    }

    /**
     * Writes the same "D_times" format as putDailyCountWithKey under the given key.
     */
    public static void putDailyCountWithTimes(String key, int times) {
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, key, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + times);
    }

    /**
     * Returns the number after "D_" only when the stored value contains today's date D followed by
     * an underscore. An absent key or an earlier day's value gives 0. With "D_4" stored today the
     * substring after the prefix length is "4", so the result is 4. A non-numeric tail throws
     * NumberFormatException, which is not caught here.
     */
    public static int getDailyCount(String key) {
        String time = YYUtils.getCurrDate("yyyy-MM-dd");
        String value = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, key, "");
        int count = 0;
        if (!value.equals("") && value.contains(time + "_")) {
            count = Integer.parseInt(value.substring((time + "_").length()));
        }
        return count;
    }

    /**
     * Same parse as getDailyCount written with an early return; both read values written by
     * putDailyCountWithKey or savePopupData.
     */
    public static int getTodayCount(String key) {
        String date = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String value = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, key, "");
        if (!value.isEmpty() && value.contains(date)) {
            return Integer.parseInt(value.substring(date.length()));
        }
        return 0;
    }

    /**
     * 快速过滤
     */
    public static void saveFilterFast(int fast) {
        // Only 1 turns fast filtering on; 0, 2 or any other value stores false.
        boolean isFast = fast == 1;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "拉取到的新配置: " + isFast;
        }
        YYKv.putBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_FILTER_FAST, isFast);
    }

    /**
     * 快速过滤是否开启
     */
    public static boolean isFilterFast() {
        // Reads false until saveFilterFast has stored a value.
        return YYKv.getBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_FILTER_FAST, false);
    }

    /**
     * 保存百度网盟userId
     */
    public static void saveBaiduStreamUserId(String userId) {
        // Stored as given; getBaiduStreamUserId returns an empty string when nothing was saved.
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_BAIDU_STREAM_CUSTOM_USER_ID, userId);
    }

    /**
     * 获取百度网盟userId
     */
    public static String getBaiduStreamUserId() {
        return YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_BAIDU_STREAM_CUSTOM_USER_ID, "");
    }

    /**
     * Joins cp, appKey and placeId in that order with no separator to form one string per slot
     * configuration.
     */
    public static String buildAdContentKey(AdSlotConfig adSlotConfig) {
        return adSlotConfig.cp + adSlotConfig.appKey + adSlotConfig.placeId;
    }

    /**
     * Read through the decode variant of YYKv, paired with the encode call in saveAdUserAgent; the
     * other string getters here use get/put.
     */
    public static String getAdUserAgent() {
        return YYKv.decodeStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_AD_USER_AGENT, "");
    }

    public static void saveAdUserAgent(String ua) {
        // Written through the encode variant, so getAdUserAgent reads it with the matching decode
        // call.
        YYKv.encodeStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_AD_USER_AGENT, ua);
    }

    /**
     * The time is kept as the caller's string; getFirstBootTime returns it unparsed, or empty when
     * unset.
     */
    public static void saveFirstBootTime(String time) {
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_FIRST_BOOT_TIME, time);
    }

    public static String getFirstBootTime() {
        return YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_FIRST_BOOT_TIME, "");
    }

    /**
     * True only when the stored millisecond timestamp is later than now. A missing key reads as 0,
     * so it yields false.
     */
    public static boolean isLongTimeInFuture(String key) {
        long storeTime = getLongValue(key);
        long currentTime = System.currentTimeMillis();
        return storeTime > currentTime;
    }

    /**
     * Shared long reader for the timestamp helpers; 0 means nothing stored.
     */
    private static long getLongValue(String key) {
        return YYKv.getLongValueWithID(AdPrefKeys.KV_ID, key, 0L);
    }

    /**
     * Keeps the later of the stored and given timestamps. A smaller or equal value is ignored, so
     * the stored time never moves back through this method, and only an actual write notifies
     * AdCacheManager.
     */
    public static void saveLaterTimestamp(String key, long timestamp) {
        long storeTime = getLongValue(key);
        if (timestamp > storeTime) {
            YYKv.putLongValueWithID(AdPrefKeys.KV_ID, key, timestamp);
            AdCacheManager.getInstance().onFreeTimeChanged();
        }
    }

    /**
     * Stores today's YYUtils.getSimpleDate() so isReadPageScreenTipToday can compare it on a later
     * call.
     */
    public static void saveReadPageScreenTipTime() {
        String time = YYUtils.getSimpleDate();
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.READ_PAGE_SCREEN_TIP_MEET_TIME, time);
    }

    public static boolean isReadPageScreenTipToday() {
        String today = YYUtils.getSimpleDate();
        String time = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.READ_PAGE_SCREEN_TIP_MEET_TIME, "");
        // Returns false if getSimpleDate yields nothing; otherwise the result is true only when
        // the stored date equals today's.
        if (TextUtils.isEmpty(today)) {
            return false;
        }
        return today.equals(time);
    }

    /**
     * Stores today's date as the marker that isFirstScreenRectToday compares against.
     */
    public static void saveTodayFirstScreenRect() {
        String todayTimes = YYUtils.getSimpleDate();
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.TODAY_FIRST_SCREEN_IS_RECT, todayTimes);
    }

    public static boolean isFirstScreenRectToday() {
        String today = YYUtils.getSimpleDate();
        String time = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.TODAY_FIRST_SCREEN_IS_RECT, "");
        // Same today check as isReadPageScreenTipToday, applied to the TODAY_FIRST_SCREEN_IS_RECT
        // key.
        if (TextUtils.isEmpty(today)) {
            return false;
        }
        return today.equals(time);
    }

    /**
     * Hook自动启动配置：1 检测后不阻止，2 检测后阻止，其他 不检测
     */
    public static void saveHookAutoStartConfig(int hookAutoOpen) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "是否Hook自动启动配置: " + hookAutoOpen + " 含义: "
                    + (hookAutoOpen == 1
                    ? "检测到自动启动行为后不阻止自动启动"
                    : hookAutoOpen == 2
                    ? "检测到自动启动行为后阻止自动启动"
                    : "不检测自动启动");
        }
        // The mode is stored as given, including values other than 1 and 2.
        YYKv.putIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.HOOK_AUTO_START_ACTIVITY, hookAutoOpen);
    }

    public static int getHookAutoStartConfig() {
        // When the platform config reports debug, this returns 0 whatever was stored.
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            return 0;
        }
        // 0 when never set.
        return YYKv.getIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.HOOK_AUTO_START_ACTIVITY, 0);
    }


    /**
     * 保存阅读banner免广告次数
     */
    public static void saveReadBannerFreeCount(int count){
        // Writes today's date, an underscore and the count under the fixed READ_BANNER_FREE key.
        String curDate = YYUtils.getCurrDate("yyyy-MM-dd");
        String key = AdPrefKeys.READ_BANNER_FREE;
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, key, curDate+"_"+count);
    }

    /**
     * Same today-prefix parse as getDailyCount for READ_BANNER_FREE: empty or earlier-day values
     * give 0, and a non-numeric tail throws.
     */
    public static int getReadBannerFreeCount(){
        String date = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String key = AdPrefKeys.READ_BANNER_FREE;
        int count = 0;
        String buy = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, key, "");
        if(buy.equals(""))
            count = 0;
        else if(!buy.contains(date)) count = 0;
        else count = Integer.parseInt(buy.substring(date.length()));
        return count;
    }

    /**
     * 保存段屏悬浮窗信息
     */
    public static void saveScreenHoverInfo(DailyShowRecord screenHoverInfo) {
        // A null record is ignored, so the previously stored record stays in place.
        if (screenHoverInfo != null) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_HOVER_INFO, Util.Gson.toJson(screenHoverInfo));
        }
    }

    public static DailyShowRecord getScreenHoverInfo() {
        // Returns null when nothing is stored, when parsing fails, or when the stored record's
        // date is not today.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_HOVER_INFO, null);
        if (TextUtils.isEmpty(adParam)) {
            return null;
        }
        try {
            DailyShowRecord screenHoverInfo = Util.Gson.fromJson(adParam, DailyShowRecord.class);
            String time = YYUtils.getSimpleDate();
            // The record counts only when its date equals today's getSimpleDate() string;
            // yesterday's record gives null, so callers see a new day as having no record.
            if (screenHoverInfo != null && time.equals(screenHoverInfo.date)) {
                return screenHoverInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存阅读屏幕插屏信息
     */
    public static void saveScreenInsertInfo(DailyShowRecord screenInsertInfo) {
        // A null record is ignored and the stored one is kept.
        if (screenInsertInfo != null) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_INSERT_INFO, Util.Gson.toJson(screenInsertInfo));
        }
    }

    public static DailyShowRecord getScreenInsertInfo() {
        // Same read as getScreenHoverInfo for SCREEN_INSERT_INFO: null when absent, unparsable or
        // from another day.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_INSERT_INFO, null);
        if (TextUtils.isEmpty(adParam)) {
            return null;
        }
        try {
            DailyShowRecord screenInsertInfo = Util.Gson.fromJson(adParam, DailyShowRecord.class);
            String time = YYUtils.getSimpleDate();
            if (screenInsertInfo != null && time.equals(screenInsertInfo.date)) {
                return screenInsertInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 退出阅读屏插屏数据
     */
    public static void saveScreenExitInfo(DailyShowRecord exitInfo) {
        if (exitInfo != null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String msg = "saveScreenInsertInfo: " + new Gson().toJson(exitInfo);
            }
            // Overwrites the stored exit record with the JSON of exitInfo; null input skips the
            // write.
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_EXIT_INFO, Util.Gson.toJson(exitInfo));
        }
    }

    /**
     * 获取阅读屏退出阅读时插屏数据
     */
    public static DailyShowRecord getScreenExitInfoToday() {
        // Returns the stored record only if it is dated today; absent or unparsable data also
        // gives null.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_EXIT_INFO, null);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "getScreenInsertDataToday: " + adParam;
        }
        if (TextUtils.isEmpty(adParam)) {
            return null;
        }
        try {
            DailyShowRecord screenExitInfo = Util.Gson.fromJson(adParam, DailyShowRecord.class);
            String time = YYUtils.getSimpleDate();
            if (screenExitInfo != null && time.equals(screenExitInfo.date)) {
                return screenExitInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 退出应用屏插屏数据
     */
    public static void saveAppExitInfo(DailyShowRecord closeAppInfo) {
        if (closeAppInfo != null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String msg = "saveExitAppInfo: " + new Gson().toJson(closeAppInfo);
            }
            // Overwrites the stored app-exit record with the JSON of closeAppInfo; null input
            // skips the write.
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.APP_EXIT_INFO, Util.Gson.toJson(closeAppInfo));
        }
    }

    /**
     * 获取阅读屏退出应用时插屏数据
     */
    public static DailyShowRecord getAppExitInfoToday() {
        // Returns the stored app-exit record only if it is dated today; absent or unparsable data
        // gives null.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.APP_EXIT_INFO, null);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "getExitAppDataToday: " + adParam;
        }
        if (TextUtils.isEmpty(adParam)) {
            return null;
        }
        try {
            DailyShowRecord exitAppInfo = Util.Gson.fromJson(adParam, DailyShowRecord.class);
            String time = YYUtils.getSimpleDate();
            if (exitAppInfo != null && time.equals(exitAppInfo.date)) {
                return exitAppInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 记录当天已做过退出应用时的广点通应用检测
     */
    public static void saveAppExitGdtCheckDate() {
        // Stores today's date so isAppExitGdtCheckNeeded reports false for the rest of the day.
        String time = YYUtils.getSimpleDate();
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.APP_EXIT_GDT_APP_CHECK, time);
    }

    /**
     * 当天是否还需要做退出应用时的广点通应用检测
     */
    public static boolean isAppExitGdtCheckNeeded() {
        try {
            String today = YYUtils.getSimpleDate();
            String yy = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.APP_EXIT_GDT_APP_CHECK, "");
            // Takes the text before the first comma as the check date; a plain date from
            // saveAppExitGdtCheckDate splits into itself. An empty stored value never matches a
            // date, so the check is needed.
            if (yy.split(",")[0].equals(today)) {
                return false;// 当天已检测过
            }
            return true;
        } catch (Exception e) {
            // Any exception ends in the false below, the same answer as already checked today.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存应用列表记录
     */
    public static void saveScreenAppList(AppListRecord screenAppList) {
        if (screenAppList != null) {
            // A null list record is ignored; otherwise the JSON replaces the stored one.
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_APP_LIST, Util.Gson.toJson(screenAppList));
        }
    }

    /**
     * 获取当天的应用列表记录
     */
    public static AppListRecord getScreenAppList() {
        // Null when absent, unparsable or dated another day than today.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_APP_LIST, null);
        if (TextUtils.isEmpty(adParam)) {
            return null;
        }
        try {
            AppListRecord screenAppList = Util.Gson.fromJson(adParam, AppListRecord.class);
            String time = YYUtils.getSimpleDate();
            if (screenAppList != null && time.equals(screenAppList.date)) {
                return screenAppList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveFullScreenEcpmLevel(int level) {
        // Stored as given; getFullScreenEcpmLevel reads 0 when unset.
        YYKv.putIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.FULL_SCREEN_ECPM_LEVEL, level);
    }

    public static int getFullScreenEcpmLevel() {
        return YYKv.getIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.FULL_SCREEN_ECPM_LEVEL, 0);
    }

    /**
     * 保存系统版本号
     */
    public static void saveRomVersion(String version) {
        // Null or empty versions are ignored; otherwise the version is wrapped with the current
        // time so getRomVersion can expire it.
        if (!TextUtils.isEmpty(version)) {
            RomInfo romInfo = new RomInfo();
            romInfo.romVersion = version;
            romInfo.buildTime = System.currentTimeMillis();
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.ROM_VERSION, Util.Gson.toJson(romInfo));
        }
    }

    /**
     * 获取系统版本号
     */
    public static String getRomVersion() {
        // Returns null when nothing is stored, parsing fails, the version is empty or the entry is
        // too old.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.ROM_VERSION, null);
        if (!TextUtils.isEmpty(adParam)) {
            try {
                RomInfo adRomModel = Util.Gson.fromJson(adParam, RomInfo.class);
                // The entry is accepted only while younger than 1000L×60×60×24×30 = 2,592,000,000
                // ms; the L keeps this product in long range, which an int product would exceed.
                if ((adRomModel != null) && (!TextUtils.isEmpty(adRomModel.romVersion))
                        && (System.currentTimeMillis() - adRomModel.buildTime < (1000L * 60 * 60 * 24 * 30))) { // 30天
                    return adRomModel.romVersion;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 保存阅读屏插屏记录
     */
    public static void saveScreenAdCount(PageInsertRecord screenInsertLimit) {
        // A null record is ignored; the count and date are stored as one JSON record.
        if (screenInsertLimit != null) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_AD_COUNT, Util.Gson.toJson(screenInsertLimit));
        }
    }

    /**
     * 获取当天阅读屏插屏次数
     */
    public static int getScreenAdCount() {
        // Returns the stored count only when the record is dated today; absent, unparsable or
        // older records give 0.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_AD_COUNT, null);
        if (TextUtils.isEmpty(adParam)) {
            return 0;
        }
        try {
            PageInsertRecord screenInsertLimit = Util.Gson.fromJson(adParam, PageInsertRecord.class);
            String time = YYUtils.getSimpleDate();
            if (screenInsertLimit != null && time.equals(screenInsertLimit.date)) {
                return screenInsertLimit.count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 保存末页广告vip弹窗记录
     */
    public static void saveEndAdVipDialog(SwitchFlags endTimes) {
        if (endTimes != null) {
            // Stored as JSON; unlike most records here it carries no date check on read.
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.END_AD_VIP_DIALOG, Util.Gson.toJson(endTimes));
        }
    }

    /**
     * 获取末页广告vip弹窗记录
     */
    public static SwitchFlags getEndAdVipDialog() {
        // Returns the stored flags regardless of day, or null when absent or unparsable.
        String adParam = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.END_AD_VIP_DIALOG, null);
        if (TextUtils.isEmpty(adParam)) {
            return null;
        }
        try {
            return Util.Gson.fromJson(adParam, SwitchFlags.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存插屏兜底激励配置
     */
    public static void saveReadRewardConfig(AdChapterListCfg readRewardConfig) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "插屏兜底激励配置: " + (readRewardConfig != null && readRewardConfig.adChapter != null ? Util.Gson.toJson(readRewardConfig.adChapter) : "空");
        }
        // A null config, null list or empty list stores an empty string, which getReadRewardConfig
        // then reports as null.
        if (readRewardConfig == null || readRewardConfig.adChapter == null || readRewardConfig.adChapter.size() <= 0) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.READ_REWARD_CONFIG, "");
        } else {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.READ_REWARD_CONFIG, Util.Gson.toJson(readRewardConfig));
        }
    }


    /**
     * 获取插屏兜底激励配置
     */
    public static List<AdChapterBean> getReadRewardConfig() {
        String configStr = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.READ_REWARD_CONFIG, null);
        // An empty or missing value gives null before any parsing.
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        // Unlike the record getters above, a parse exception is not caught here and reaches the
        // caller.
        AdChapterListCfg bean = Util.Gson.fromJson(configStr, AdChapterListCfg.class);
        return bean == null ? null : bean.adChapter;
    }

    /**
     * 获取当天激励视频观看次数记录
     */
    public static UserPromptRecord getRewardVideoViewTimes(int prompt) {
        // Returns a record dated today: a missing, null-parsed or earlier-day record is replaced
        // by one with times and promptTimes set to 0. That replacement is not saved here; it is
        // written only by incrementRewardVideoViewTimes.
        String value = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, YYUtils.format("reward_video_view_times_%d", prompt), "");
        UserPromptRecord times;
        if ((value != null) && (value.length() > 0)) {
            times = Util.Gson.fromJson(value, UserPromptRecord.class);
            String date = YYUtils.getSimpleDate();
            if (times == null) {
                times = new UserPromptRecord();
                times.setDate(date);
                times.setTimes(0);
                times.setPromptTimes(0);
            } else {
                if (!date.equals(times.getDate())) {
                    times.setDate(date);
                    times.setTimes(0);
                    times.setPromptTimes(0);
                }
            }
        } else {
            times = new UserPromptRecord();
            times.setDate(YYUtils.getSimpleDate());
            times.setTimes(0);
            times.setPromptTimes(0);
        }
        return times;
    }

    /**
     * 激励视频观看次数加1
     */
    public static void incrementRewardVideoViewTimes(int user) {
        // Read-modify-write on the per-prompt key: a stale or missing record restarts at 0, so the
        // first view of a day stores times 1, while promptTimes is written back unchanged.
        UserPromptRecord record = getRewardVideoViewTimes(user);
        record.setTimes(record.getTimes() + 1);
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, YYUtils.format("reward_video_view_times_%d", user), Util.Gson.toJson(record));
    }
    
    /**
     * 保存阅读页尾部广告信息
     */
    public static void saveReadEndRecomCfg(EndRecommendConfig endRecommadCfg) {
        // Serializes the config as given, with no null check.
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.READ_END_RECOMMEND_CFG, Util.Gson.toJson(endRecommadCfg));
    }

    public static EndRecommendConfig getReadEndRecomConfig() {
        // Null when nothing is stored; parse failures are not caught and reach the caller.
        String configStr = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.READ_END_RECOMMEND_CFG, "");
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        return Util.Gson.fromJson(configStr, EndRecommendConfig.class);
    }

    /**
     * 保存阅读插屏免广告次数
     */
    public static void saveReadScreenFreeCount(int time) {
        // Writes today's date, an underscore and the count under the fixed READ_SCREEN_FREE key.
        String date = YYUtils.getCurrDate("yyyy-MM-dd");
        String flags = AdPrefKeys.READ_SCREEN_FREE;
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, flags, date + "_" + time);
    }

    /**
     * Same today-prefix parse as getReadBannerFreeCount: empty or earlier-day values give 0.
     */
    public static int getReadScreenFreeCount() {
        String date = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String flags = AdPrefKeys.READ_SCREEN_FREE;
        int count = 0;
        String buy = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, flags, "");
        if (buy.equals(""))
            count = 0;
        else if (!buy.contains(date)) count = 0;
        else count = Integer.parseInt(buy.substring(date.length()));
        return count;
    }

    /**
     * 存入广点通预加载标志时间
     */
    public static void saveGdtPreloadTime() {
        long now = System.currentTimeMillis();
        String flags = AdPrefKeys.GDT_PRELOAD_TIME;
        // Stores the current millis as decimal text, not as a long value, which is why
        // isGdtPreloadExpired parses it back.
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, flags, now + "");
    }

    /**
     * 广点通预加载标志时间是否过期12H
     */
    public static boolean isGdtPreloadExpired() {
        // Expired when no time is stored, when it cannot be parsed, or when more than
        // GDT_PRELOAD_EXPIRE_MILLIS has passed. A save 13 hours ago gives 46,800,000 > 43,200,000,
        // so true; a stored time in the future gives a negative difference and false.
        try {
            String flags = AdPrefKeys.GDT_PRELOAD_TIME;
            String time = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, flags, "");
            if (TextUtils.isEmpty(time)) {
                return true;
            }
            long last = Long.parseLong(time);
            long now = System.currentTimeMillis();
            if (now - last > AdPrefKeys.GDT_PRELOAD_EXPIRE_MILLIS) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * 加载开屏广告的次数
     */
    public static void saveLoadSplashAdTime(int time) {
        // Stores the count as given; incrementSplashAdTime uses this to write values up to 2.
        YYKv.putIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.LOAD_SPLASH_AD_TIME, time);
    }

    public static boolean isSplashAdTimeZero() {
        // True when the count is 0 or was never stored.
        return YYKv.getIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.LOAD_SPLASH_AD_TIME, 0) == 0;
    }

    /**
     * 开屏加载次数+1，最大为2
     */
    public static void incrementSplashAdTime() {
        // Saturates at 2: starting from 0 successive calls store 1 then 2, and any further call
        // returns without writing.
        int time = YYKv.getIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.LOAD_SPLASH_AD_TIME, 0);
        if (time >= 2) {
            return;
        }
        time++;
        saveLoadSplashAdTime(time);
    }

    /**
     * 开屏广告位等级
     */
    public static void saveSplashAdPositionLevel(int value) {
        // Stored as an int under SPLASH_AD_POSITION_LEVEL; the getter reads 0 when unset.
        YYKv.putIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SPLASH_AD_POSITION_LEVEL, value);
    }

    /**
     * 开屏广告位等级
     */
    public static int getSplashAdPositionLevel() {
        return YYKv.getIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SPLASH_AD_POSITION_LEVEL, 0);
    }

    /**
     * 拼多多最后一次请求广告的时间
     */
    public static void savePddLastRequestTime(long lastRequestTime) {
        // Stores the caller's value unchanged; isPddRequestDue compares the current time against
        // it.
        YYKv.putLongValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_PDD_LAST_REQUEST_TIME, lastRequestTime);
    }
    
    /**
     * 拼多多是否到达可拉取时间
     */
    public static boolean isPddRequestDue() {
        // True once the current millis passes the stored value; with nothing stored the default 0
        // makes it true.
        long lastTime = YYKv.getLongValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_PDD_LAST_REQUEST_TIME, 0);
        return System.currentTimeMillis() > lastTime;
    }

    /**
     * 美团最后一次请求广告的时间
     */
    public static void saveMtLastRequestTime(long lastRequestTime) {
        // Stores the caller's value unchanged; isMtRequestDue compares the current time against
        // it.
        YYKv.putLongValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_MT_LAST_REQUEST_TIME, lastRequestTime);
    }
    
    /**
     * 美团是否到达可拉取时间
     */
    public static boolean isMtRequestDue() {
        // True once the current millis passes the stored value; unset reads as 0 and so gives
        // true.
        long lastTime = YYKv.getLongValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_MT_LAST_REQUEST_TIME, 0);
        return System.currentTimeMillis() > lastTime;
    }

    public static float getMtPercent() {
        // Read from a literal key that is not listed in AdPrefKeys; 0.0 when unset.
        return YYKv.getFloatValueWithID(AdPrefKeys.KV_ID, "key_ad_mt_percent", 0.0F);
    }

    public static float getPddPercent() {
        // Read from a literal key that is not listed in AdPrefKeys; 0.0 when unset.
        return YYKv.getFloatValueWithID(AdPrefKeys.KV_ID, "key_ad_pdd_percent", 0.0F);
    }

    /**
     * 阅读屏开屏广告请求日期
     */
    public static void saveSplashReqDate(String date) {
        // The date and the count below are stored under separate keys, so callers compare the date
        // themselves before trusting the count.
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_READ_SCREEN_SPLASH_REQ_DATE, date);
    }

    public static String getSplashReqDate() {
        return YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_READ_SCREEN_SPLASH_REQ_DATE, "");
    }

    public static void saveSplashReqCount(int count) {
        // Stored as a plain int with no date attached; pair it with saveSplashReqDate.
        YYKv.putIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_READ_SCREEN_SPLASH_REQ_TIME, count);
    }

    public static int getSplashReqCount() {
        return YYKv.getIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_READ_SCREEN_SPLASH_REQ_TIME, 0);
    }

    // 容错激励广告
    public static void saveFaultTolerantRecord(AdChapterBean faultTolerant) {
        // A null config is ignored and leaves the stored record unchanged.
        if (faultTolerant == null) return;
        try {
            String start = faultTolerant.startTime;
            String end = faultTolerant.endTime;
            AdDailyLimit model = getFaultTolerantRecord();
            String date = YYUtils.getSimpleDate();
            // Increments only when the stored start/end window and date both match this config and
            // today; a change of either window or day starts a new record.
            if (model != null && model.startTime != null && model.endTime != null
                    && model.startTime.equals(start)
                    && model.endTime.equals(end)
                    && date.equals(model.date)) {
                model.count++; // 配置和日期相同，次数加1
                // With times 3, the first call builds count 1, the second gives count 2 and
                // needShow false, the third gives count 3 and needShow true.
                model.needShow = model.count >= faultTolerant.times; // 达到次数时为true
                model.freeTime = faultTolerant.freeTime;
            } else {
                // 配置或日期不同，重建
                model = new AdDailyLimit();
                // A rebuilt record starts at count 1 with needShow false and copies times into
                // totalCount, which resetFaultTolerantAttempts compares against.
                model.date = date;
                model.count = 1;
                model.startTime = start;
                model.endTime = end;
                model.freeTime = faultTolerant.freeTime;
                model.needShow = false;
                model.totalCount = faultTolerant.times;
            }
            // A single write serves both branches; exceptions while building or saving are logged
            // and the stored record stays as it was.
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.FAULT_TOLERANT_RECORD, Util.Gson.toJson(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdDailyLimit getFaultTolerantRecord() {
        try {
            // Returns null when the value is empty or Gson throws; no date filtering happens here.
            String value = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.FAULT_TOLERANT_RECORD, "");
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            return Util.Gson.fromJson(value, AdDailyLimit.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 容错广告是否有效
     */
    public static AdDailyLimit getFaultTolerantRecordValid() {
        // Returns the record only when all three hold: it is dated today, YYUtils.isInTime accepts
        // its start/end window, and needShow is set; otherwise null.
        AdDailyLimit times = getFaultTolerantRecord();
        if (times == null) return null;
        String today = YYUtils.getSimpleDate();
        if (today.equals(times.date)) {
            if (YYUtils.isInTime(times.startTime, times.endTime)) {
                if (times.needShow) {
                    return times;
                }
            }
        }
        return null;
    }

    /**
     * 重置容错广告计数
     */
    public static void resetFaultTolerantAttempts() {
        try {
            AdDailyLimit model = getFaultTolerantRecord();
            if (model == null) return;
            String today = YYUtils.getSimpleDate();
            // The record is left intact only when the window is current, the count has reached
            // totalCount and the date is today.
            if (YYUtils.isInTime(model.startTime, model.endTime)
                    && model.count >= model.totalCount
                    && today.equals(model.date)) {
                return; // 当天在时间段内且已达到次数，不重置
            }
            // Only count is cleared; date, window and needShow stay, and the next matching
            // saveFaultTolerantRecord counts from 1 and recomputes needShow.
            model.count = 0;
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.FAULT_TOLERANT_RECORD, Util.Gson.toJson(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存屏幕上次点击信息
     */
    public static void saveScreenTouchInfo(ScreenTouchInfo touchInfo) {
        if (touchInfo != null) {
            // A null touch record is ignored; otherwise its JSON replaces the stored one.
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_TOUCH_INFO, Util.Gson.toJson(touchInfo));
        }
    }

    /**
     * 获取记录 不管记录天数，只要有就获取
     */
    public static ScreenTouchInfo getScreenTouchInfo() {
        // Returns the stored record whatever its date; getScreenTouchInfoToday adds the date
        // filter.
        String touchInfo = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_TOUCH_INFO, null);
        if (TextUtils.isEmpty(touchInfo)) {
            return null;
        }
        try {
            return Util.Gson.fromJson(touchInfo, ScreenTouchInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static ScreenTouchInfo getScreenTouchInfoToday() {
        // Same key as getScreenTouchInfo, but returns null unless the record's date equals today's
        // getSimpleDate().
        String touchInfo = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.SCREEN_TOUCH_INFO, null);
        if (TextUtils.isEmpty(touchInfo)) {
            return null;
        }
        try {
            ScreenTouchInfo gdtClickInfo = Util.Gson.fromJson(touchInfo, ScreenTouchInfo.class);
            String time = YYUtils.getSimpleDate();
            if (gdtClickInfo != null && time.equals(gdtClickInfo.date)) {
                return gdtClickInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveRewardTouchCount(int touchCount){
        String today = YYUtils.getSimpleDate();
        // Stores today's getSimpleDate(), an underscore and the count; getRewardTouchCountToday
        // parses this format.
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.REWARD_TOUCH_INFO, today + "_" + touchCount);
    }

    /**
     * Returns the number after today's date and an underscore; an empty or earlier-day value gives
     * 0, and a non-numeric tail throws.
     */
    public static int getRewardTouchCountToday() {
        String countKey = AdPrefKeys.REWARD_TOUCH_INFO;//时间_次数
        String value = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, countKey, "");
        int count = 0;
        if (value.equals("")) {
            count = 0;
        } else {
            String today = YYUtils.getSimpleDate();
            if (!value.contains(today + "_")) count = 0;
            else count = Integer.parseInt(value.substring((today + "_").length()));
        }
        return count;
    }

    /**
     * Same forward-only rule as saveLaterTimestamp, but stored as decimal text under
     * REWARD_VIDEO_VIEW_TIME; only a larger time notifies AdCacheManager.
     */
    public static void saveRewardVideoViewTime(long time) {
        long lastTime = getRewardVideoViewTime();
        if (time > lastTime) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.REWARD_VIDEO_VIEW_TIME, String.valueOf(time));
            AdCacheManager.getInstance().onFreeTimeChanged();
        }
    }

    public static long getRewardVideoViewTime() {
        // 0 when unset; a non-numeric value throws NumberFormatException from the parse below.
        String value = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.REWARD_VIDEO_VIEW_TIME, "");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return Long.parseLong(value);
    }


    public static void saveRewardTipTouchInfo(ClickInfoBean clickInfoBean) {
        // A null record is ignored; otherwise the JSON replaces the stored tip-touch record.
        if (clickInfoBean != null) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.REWARD_TIP_TOUCH_INFO, Util.Gson.toJson(clickInfoBean));
        }
    }

    public static ClickInfoBean getRewardTipTouchInfo() {
        // Null when absent, unparsable or dated another day than today.
        String touchInfo = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.REWARD_TIP_TOUCH_INFO, null);
        if (TextUtils.isEmpty(touchInfo)) {
            return null;
        }
        try {
            ClickInfoBean clickInfoBean = Util.Gson.fromJson(touchInfo, ClickInfoBean.class);
            String time = YYUtils.getSimpleDate();
            if (clickInfoBean != null && time.equals(clickInfoBean.date)) {
                return clickInfoBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveRewardTouchInfoNew(RewardTouchInfo clickInfoBean) {
        // A null record is ignored; otherwise the JSON replaces the stored record under
        // REWARD_TOUCH_INFO_NEW.
        if (clickInfoBean != null) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.REWARD_TOUCH_INFO_NEW, Util.Gson.toJson(clickInfoBean));
        }
    }

    public static RewardTouchInfo getRewardTouchInfoNew() {
        // Null when absent, unparsable or dated another day than today.
        String touchInfo = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.REWARD_TOUCH_INFO_NEW, null);
        if (TextUtils.isEmpty(touchInfo)) {
            return null;
        }
        try {
            RewardTouchInfo clickInfoBean = Util.Gson.fromJson(touchInfo, RewardTouchInfo.class);
            String time = YYUtils.getSimpleDate();
            if (clickInfoBean != null && time.equals(clickInfoBean.date)) {
                return clickInfoBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is hashed with YYUtils.md5 before use, and the stored number is count + 1, so saving
     * 2 makes getNValidTodayCount return 3 on the same day.
     */
    public static void saveNValidDailyCount(String key, int count) {
        String today = YYUtils.getCurrDate("yyyy-MM-dd");
        key = YYUtils.md5(key);
        YYKv.encodeStringValueWithID(AdPrefKeys.KV_ID, key, today + "_" + (count + 1));
    }

    /**
     * Hashes the key the same way as saveNValidDailyCount; both go through the encode/decode
     * variants of YYKv.
     */
    public static int getNValidTodayCount(String key) {
        String countKey = YYUtils.md5(key);//时间_次数
        String today = YYUtils.getCurrDate("yyyy-MM-dd");
        String value = YYKv.decodeStringValueWithID(AdPrefKeys.KV_ID, countKey, "");
        int count = 0;
        // Requires the value to start with today's date, then skips the date plus one separator
        // character; another day's value gives 0.
        if (value.startsWith(today)) {
            count = Integer.parseInt(value.substring(today.length() + 1));
        }
        return count;
    }

    public static void savePddAdSwitch(Boolean on) {
        // Stores whether the Pdd ad switch is on under KEY_AD_PDD_SWITCH.
        YYKv.putBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_AD_PDD_SWITCH, on);
    }

    public static boolean isPddAdSwitchOn() {
        // Defaults to true when the switch was never stored.
        return YYKv.getBoolValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_AD_PDD_SWITCH, true);
    }

    /**
     * Keeps a request counter under "NValid_" plus the md5 of the key, with times in seconds.
     * startTime moves only when no record exists or reslt is 0, so counts add up within a window
     * fixed at its start.
     */
    public static void incrementNValidRecord(String dataKey, int reslt) {
        long time = System.currentTimeMillis() / 1000;
        dataKey = "NValid_" + YYUtils.md5(dataKey);
        String value = YYKv.decodeStringValueWithID(AdPrefKeys.KV_ID, dataKey, "");
        RequestTimeRecord model = null;
        if (!TextUtils.isEmpty(value)) {
            model = Util.Gson.fromJson(value, RequestTimeRecord.class);
        }
        if (model == null) {
            model = new RequestTimeRecord();
            model.startTime = time;
        }
        // A reslt of 0 restarts the window at now with reqTime 0, so the shared increment below
        // leaves reqTime 1; any other reslt adds one to the existing count.
        if (reslt == 0) {
            model.startTime = time;
            model.reqTime = 0;
        }
        model.reqTime = model.reqTime + 1;
        YYKv.encodeStringValueWithID(AdPrefKeys.KV_ID, dataKey, Util.Gson.toJson(model));
    }

    public static int getNValidCount(String key) {
        key = "NValid_" + YYUtils.md5(key);
        String value = YYKv.decodeStringValueWithID(AdPrefKeys.KV_ID, key, "");
        int count = 0;
        if (!TextUtils.isEmpty(value)) {
            RequestTimeRecord model = Util.Gson.fromJson(value, RequestTimeRecord.class);
            // The count is reported only while fewer than 86,400 seconds (24×60×60) have passed
            // since startTime; after that it reads 0, though the old record stays stored until the
            // next increment.
            if (model != null && System.currentTimeMillis() / 1000 - model.startTime < 24 * 60 * 60) {
                count = model.reqTime;
            }
        }
        return count;
    }

    public static void saveHotStartSplashTime(int time) {
        // Stored as decimal text rather than an int value; getHotStartSplashTime parses it back.
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.HOT_START_SPLASH_TIME, time + "");
    }

    public static int getHotStartSplashTime() {
        try {
            // Defaults to "0" when unset; unparsable text is logged and the method returns 0.
            String time = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.HOT_START_SPLASH_TIME, "0");
            return Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void saveWabaoTouchCount(int touchCount){
        String today = YYUtils.getSimpleDate();
        // Writes today's getSimpleDate(), an underscore and the count under WABAO_TOUCH_INFO.
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.WABAO_TOUCH_INFO, today + "_" + touchCount);
    }

    public static void saveWabaoTouchInfoNew(FullScreenClickInfo clickInfoBean) {
        // A null record is ignored; otherwise the JSON replaces the stored record under
        // WABAO_TOUCH_INFO_NEW.
        if (clickInfoBean != null) {
            YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.WABAO_TOUCH_INFO_NEW, Util.Gson.toJson(clickInfoBean));
        }
    }

    public static FullScreenClickInfo getWabaoTouchInfoNew() {
        // Null when absent, unparsable or dated another day than today.
        String touchInfo = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.WABAO_TOUCH_INFO_NEW, null);
        if (TextUtils.isEmpty(touchInfo)) {
            return null;
        }
        try {
            FullScreenClickInfo clickInfoBean = Util.Gson.fromJson(touchInfo, FullScreenClickInfo.class);
            String time = YYUtils.getSimpleDate();
            if (clickInfoBean != null && time.equals(clickInfoBean.date)) {
                return clickInfoBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveRecommendBookBg(int number) {
        // Stored as an int; getRecommendBookBg reads 0 when unset.
        YYKv.putIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_RECOMMEND_BOOK_BG, number);
    }

    public static int getRecommendBookBg() {
        return YYKv.getIntValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.KEY_RECOMMEND_BOOK_BG, 0);
    }

    public static int getTtSplashReqCount(int trace) {
        String date = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        // Each trace number gets its own key, KEY_TT_SPLASH_REQ_COUNT plus an underscore and the
        // trace.
        String flags = AdPrefKeys.KEY_TT_SPLASH_REQ_COUNT + "_" + trace;
        int count = 0;
        String buy = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, flags, "");
        if ("".equals(buy)) {
            count = 0;
        } else if (!buy.contains(date)) {
            count = 0;
        } else {
            // A tail that fails to parse is replaced with today's count 0 so later reads parse
            // cleanly; this call then returns 0.
            String substring = buy.substring(date.length());
            try {
                count = Integer.parseInt(substring);
            } catch (Exception e) {
                e.printStackTrace();
                saveTtSplashReqCount(trace, 0);
            }
        }
        return count;

    }

    /**
     * Writes today's date, an underscore and i under the per-trace key that getTtSplashReqCount
     * reads.
     */
    public static void saveTtSplashReqCount(int trace, int i) {
        String date = YYUtils.getCurrDate("yyyy-MM-dd");
        String flags = AdPrefKeys.KEY_TT_SPLASH_REQ_COUNT + "_" + trace;
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, flags, date + "_" + i);
    }

    /**
     * Same date-and-count format as putDailyCountWithKey, so getDailyCount(key) reads it back.
     */
    public static void savePopupData(String key, int count) {
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, key, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + count);
    }

    /**
     * True when today's count has reached totalCount; a totalCount of 0 or less is reached at
     * once.
     */
    public static boolean isWelfareInsertAdLimited(int totalCount) {
        return getWelfareInsertAdShowCount() >= totalCount;
    }

    /**
     * Same today-prefix parse as the other daily counters; a non-numeric tail throws and is not
     * caught here.
     */
    private static int getWelfareInsertAdShowCount() {
        String date = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String flags = AdPrefKeys.WELFARE_INSERT_AD_SHOW_TIME;
        int count = 0;
        String buy = YYKv.getStringValueWithID(AdPrefKeys.KV_ID, flags, "");
        if (buy.equals(""))
            count = 0;
        else if (!buy.contains(date)) count = 0;
        else count = Integer.parseInt(buy.substring(date.length()));
        return count;
    }

    /**
     * Reads today's count and writes it plus one, so the first call on a new day stores 1.
     */
    public static void incrementWelfareInsertAdShowCount() {
        int time = getWelfareInsertAdShowCount() + 1;
        YYKv.putStringValueWithID(AdPrefKeys.KV_ID, AdPrefKeys.WELFARE_INSERT_AD_SHOW_TIME, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + time);
    }

    // The names other callers use for the methods above.

    public static int getAdIntervalSeconds() {
        // Returns the value kept under HOT_START_SPLASH_TIME by saveHotStartSplashTime.
        return getHotStartSplashTime();
    }

    public static int getDailyCountByKey(String key) {
        // Delegates to getDailyCount, so the value must use the date-and-count format.
        return getDailyCount(key);
    }

    public static void saveDailyCount(String key, int count) {
        // Delegates to putDailyCountWithKey.
        putDailyCountWithKey(key, count);
    }

    public static void putDailyCount(String key, int count) {
        // Delegates to putDailyCountWithKey, the same as saveDailyCount.
        putDailyCountWithKey(key, count);
    }

    public static int getHookAutoStartMode() {
        // Delegates to getHookAutoStartConfig, so it also returns 0 when the platform config
        // reports debug.
        return getHookAutoStartConfig();
    }

    public static void saveHookAutoStartMode(int mode) {
        // Delegates to saveHookAutoStartConfig.
        saveHookAutoStartConfig(mode);
    }

    public static void saveReadPageScreenTipToday() {
        // Delegates to saveReadPageScreenTipTime, storing today's date.
        saveReadPageScreenTipTime();
    }

    public static EndRecommendConfig getReadEndRecomCfg() {
        // Delegates to getReadEndRecomConfig.
        return getReadEndRecomConfig();
    }

    public static void setReadEndRecomCfg(EndRecommendConfig config) {
        // Delegates to saveReadEndRecomCfg.
        saveReadEndRecomCfg(config);
    }

    public static void saveEndRecommendConfig(EndRecommendConfig config) {
        // Delegates to saveReadEndRecomCfg, the same as setReadEndRecomCfg.
        saveReadEndRecomCfg(config);
    }

    /** The timestamp stored under key is still ahead of now. */
    public static boolean isTimeValid(String key) {
        return isLongTimeInFuture(key);
    }

    /**
     * Reports whether the timestamp stored under key is later than now through isLongTimeInFuture;
     * no boolean value is read.
     */
    public static boolean getBoolean(String key) {
        return isLongTimeInFuture(key);
    }

    public static void putLong(String key, long timestamp) {
        // Forward-only through saveLaterTimestamp: a timestamp not later than the stored one is
        // dropped without notifying AdCacheManager.
        saveLaterTimestamp(key, timestamp);
    }

    public static void setRewardEndTime(long time) {
        // Goes through the forward-only saveRewardVideoViewTime, so an earlier time leaves the
        // stored value unchanged.
        saveRewardVideoViewTime(time);
    }
}
