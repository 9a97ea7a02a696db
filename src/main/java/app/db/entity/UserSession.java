package app.db.entity;

import android.text.TextUtils;

import com.evveza.adreader.bean.read.SuperUnlockCfg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.ad.core.AppContext;
import app.cache.KvStore;
import app.reader.bean.ChapterReadState;

/**
 * The signed-in user's session and the per-user flags the screens keep between launches, stored
 * in the app's key-value table "user_session". Read from every part of the app, so every accessor
 * is static.
 */
public final class UserSession {
    private static final String TABLE = "user_session";
    private static volatile SuperUnlockCfg superUnlockCfg;
    private static volatile ChapterReadState chapterAdsCfg;
    private static volatile boolean listening;
    private static final long SESSION_START = System.currentTimeMillis();

    private UserSession() {
    }

    private static <T> T get(String key, T def) {
        return KvStore.INSTANCE.get(TABLE, key, def);
    }

    private static void put(String key, Object value) {
        KvStore.INSTANCE.put(TABLE, key, value);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // ---- account ----

    /** Stores the signed-in account; an empty user id signs out. */
    public static void setUser(String userId, String userKey, int accountType) {
        put("user_id", userId == null ? "" : userId);
        put("user_key", userKey == null ? "" : userKey);
        put("account_type", accountType);
    }

    public static String getUserId() {
        return get("user_id", "");
    }

    /** The key per-user records (sign-in, coins) are filed under: the user id, or "0" signed out. */
    public static String getUserKey() {
        String key = get("user_key", "");
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        String userId = getUserId();
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    public static String current() {
        return getUserKey();
    }

    public static String getCurrent() {
        return getUserKey();
    }

    public static String getAccountInfo() {
        return getUserKey();
    }

    public static int getAccountType() {
        return get("account_type", 0);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId()) && getLoginState() != 4;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static int getLoginState() {
        return get("login_state", 0);
    }

    public static void setLoginStatus(int state) {
        put("login_state", state);
    }

    public static int getLevel() {
        return get("user_level", 0);
    }

    public static String getGender() {
        return get("gender", "");
    }

    public static void setGender(String gender) {
        put("gender", gender);
    }

    public static boolean isBlockedUser() {
        return get("blocked_user", false);
    }

    public static boolean isAlipayBound() {
        return get("alipay_bound", false);
    }

    public static boolean isPrivacyAgreed() {
        return get("privacy_agreed", false);
    }

    // ---- vip ----

    public static boolean isVip() {
        return get("vip_end_time", 0L) > System.currentTimeMillis();
    }

    public static void setVipEndTime(Date date) {
        put("vip_end_time", date.getTime());
    }

    public static void setVipCheckTime(Date date) {
        put("vip_check_time", date.getTime());
    }

    public static boolean isAdFree() {
        return isVip() || get("ad_free_end_time", 0L) > System.currentTimeMillis();
    }

    public static void setTrialEndTime(long trialEndTime) {
        put("tts_trial_end_time", trialEndTime);
    }

    public static long getLimitEndTime() {
        return get("tts_trial_end_time", 0L);
    }

    public static void saveTtsConfig(Object ttsConfig) {
        put("tts_config", ttsConfig);
    }

    public static boolean isBottomAdDisabled() {
        return isVip() || get("bottom_ad_disabled", false);
    }

    public static boolean isFloatAdClosed() {
        return get("float_ad_closed_day", "").equals(today());
    }

    // ---- reading ----

    public static SuperUnlockCfg getSuperUnlockCfg() {
        return superUnlockCfg;
    }

    public static void setSuperUnlockCfg(SuperUnlockCfg cfg) {
        superUnlockCfg = cfg;
    }

    public static ChapterReadState getChapterAdsCfg() {
        return chapterAdsCfg;
    }

    public static void setChapterAdsCfg(ChapterReadState cfg) {
        chapterAdsCfg = cfg;
    }

    /** Chapters read in all, and today: readCount adds to the total, todayCount to today's. */
    public static void increaseReadCount(int readCount, int todayCount) {
        put("read_chapter_count", getReadChapterCount() + readCount + todayCount);
        String day = today();
        int today = day.equals(get("read_count_day", "")) ? get("read_count_today", 0) : 0;
        put("read_count_day", day);
        put("read_count_today", today + todayCount);
    }

    public static int getReadChapterCount() {
        return get("read_chapter_count", 0);
    }

    public static int getValidChapterNo() {
        String day = today();
        return day.equals(get("read_count_day", "")) ? get("read_count_today", 0) : 0;
    }

    /** Seconds since this launch of the app. */
    public static int getSessionSeconds() {
        return (int) ((System.currentTimeMillis() - SESSION_START) / 1000L);
    }

    /**
     * The read count ReadActivity's back path measures from its chapterOffset, the same offset
     * getThisValidChapterNo takes from the valid chapters: the valid chapters read today.
     */
    public static int getReadTime() {
        return getValidChapterNo();
    }

    public static boolean isListening() {
        return listening;
    }

    public static void setListening(boolean isListening) {
        listening = isListening;
    }

    public static boolean isPageLocked() {
        return get("page_locked", false);
    }

    /**
     * The channel and read mode last reported ("12-41-1"), or null when none was reported yet.
     */
    public static String[] getLastReported() {
        String value = get("last_tts_reported", "");
        return TextUtils.isEmpty(value) ? null : value.split(",");
    }

    /**
     * Records the read mode just reported, with the app's channel.
     */
    public static void setLastReportedType(int type) {
        put("last_tts_reported", AppContext.getChannel() + "," + type);
    }

    // ---- new user ----

    public static boolean isNewUser() {
        return get("new_user", true);
    }

    public static void setNewUserState(boolean reported, int readCount) {
        updateNewUserReport(reported, readCount);
    }

    /** reported ends the new-user read counting; otherwise readCount chapters are added to it. */
    public static void updateNewUserReport(boolean reported, int readCount) {
        if (reported) {
            put("new_user", false);
            put("new_user_read", 0);
        } else {
            put("new_user_read", get("new_user_read", 0) + readCount);
        }
    }

    public static void markNewUserReported() {
        updateNewUserReport(true, 0);
    }

    // ---- books ----

    public static String getBookFeeState(String bookId) {
        return get("fee_state_" + bookId, "");
    }

    public static void setBookFeeState(String bookId, String state, String extra) {
        put("fee_state_" + bookId, state);
        put("fee_extra_" + bookId, extra);
    }

    public static boolean isBookAvailable(int bookId) {
        return !"0".equals(getBookFeeState(String.valueOf(bookId)));
    }

    private static Set<Integer> idSet(String key) {
        return new HashSet<>(get(key, new ArrayList<Integer>() {
        }));
    }

    private static boolean inSet(String key, int bookId) {
        return idSet(key).contains(bookId);
    }

    private static void addToSet(String key, int bookId) {
        Set<Integer> ids = idSet(key);
        if (ids.add(bookId)) {
            put(key, new ArrayList<>(ids));
        }
    }

    public static void addCloudBook(int bookId) {
        addToSet("cloud_books", bookId);
    }

    public static boolean hasCloudShelf() {
        return !idSet("cloud_books").isEmpty();
    }

    public static void markCloudSynced(int bookId) {
        addToSet("cloud_synced_books", bookId);
    }

    public static boolean isCloudyEnabled(int bookId) {
        return inSet("cloud_synced_books", bookId) || inSet("cloud_books", bookId);
    }

    public static void markBookShelved(int bookId) {
        addToSet("shelved_books", bookId);
    }

    public static void onBookUploaded(int bookId) {
        addToSet("cloud_books", bookId);
    }

    public static void markAdded(int bookId) {
        addToSet("added_books", bookId);
        put("added_to_shelf", true);
    }

    public static boolean isAddedToShelf() {
        return get("added_to_shelf", false);
    }

    public static void markBookExchanged(int bookId) {
        addToSet("exchanged_books", bookId);
    }

    public static void markCoinExcDownload(int bookId) {
        addToSet("coin_download_books", bookId);
    }

    /** A book needs an unlock before download until coins were exchanged for it. */
    public static boolean needsUnlockForDownload(int bookId) {
        return !inSet("coin_download_books", bookId) && !inSet("exchanged_books", bookId);
    }

    public static void recordReward(int bookId) {
        addToSet("rewarded_books", bookId);
    }

    public static boolean hasBookUpdate() {
        return get("book_update", false);
    }

    public static boolean getBookUpdateSwitch() {
        return hasBookUpdate();
    }

    public static boolean getPauseSwitch() {
        return get("pause_switch", false);
    }

    public static int getDailyResetFlag() {
        return today().equals(get("daily_reset_day", "")) ? 0 : 1;
    }

    // ---- shelf ----

    public static int getShelfStyle() {
        return get("shelf_style", 0);
    }

    public static boolean hasShelfStyle() {
        return get("shelf_style", -1) >= 0;
    }

    public static void setShelfStyle(int style) {
        put("shelf_style", style);
    }

    public static String getBuiltinSource() {
        return get("builtin_source", "");
    }

    public static boolean isFirstLoadDone() {
        return get("builtin_loaded", false);
    }

    public static void markBuiltinLoaded() {
        put("builtin_loaded", true);
    }

    public static boolean isShelfLoginTipEnabled() {
        return !isLogin() && get("shelf_login_tip", true);
    }

    // ---- launches, dots and dialogs ----

    public static String getFirstOpenFlag() {
        return get("first_open_flag", "");
    }

    public static void setFirstOpenFlag(String flag) {
        put("first_open_flag", flag);
    }

    public static int getLaunchDays() {
        return get("launch_days", 0);
    }

    public static void setLaunchDays(int days) {
        put("launch_days", days);
    }

    /** Counts one more launch day when the last launch was on another day. */
    public static void updateLastLaunch() {
        String day = today();
        if (!day.equals(get("last_launch_day", ""))) {
            put("last_launch_day", day);
            put("launch_days", getLaunchDays() + 1);
        }
    }

    public static void markHomeShown() {
        put("home_shown", true);
    }

    public static void markCashLoginShown() {
        put("cash_login_shown_day", today());
    }

    public static void markGameCenterClicked() {
        put("game_center_clicked", true);
    }

    public static String getPersonalDotState() {
        // null while never set (KvStore takes no null default)
        String state = get("personal_dot", "");
        return state.isEmpty() ? null : state;
    }

    public static void setPersonalDotState(String state) {
        put("personal_dot", state);
    }

    public static String getMsgDotState() {
        // null while never set (KvStore takes no null default)
        String state = get("msg_dot", "");
        return state.isEmpty() ? null : state;
    }

    public static void setMsgDotState(String state) {
        put("msg_dot", state);
    }

    public static String getMsgVersion() {
        return get("msg_version", "");
    }

    public static void setMsgVersion(String version) {
        put("msg_version", version);
    }

    public static String getSettingVersion() {
        return get("setting_version", "");
    }

    public static String getSettingFlag() {
        return get("setting_flag", "");
    }

    public static boolean isBenefitDotEnabled() {
        return get("benefit_dot", true);
    }

    public static void clearBenefitDot() {
        put("benefit_dot", false);
    }

    public static String getDialogInfo() {
        return get("dialog_info", "");
    }

    public static void setDialogInfo(String info) {
        put("dialog_info", info);
    }

    public static int getTeenDialogCount() {
        return get("teen_dialog_count", 0);
    }

    public static void setTeenDialogCount(int count) {
        put("teen_dialog_count", count);
    }

    public static String getTeenDialogDate() {
        return get("teen_dialog_date", "");
    }

    public static void setTeenDialogDate(String date) {
        put("teen_dialog_date", date);
    }

    public static boolean isNoRemind() {
        return get("no_remind", false);
    }

    /** When the "don't remind me" of the float dialogs ends (ms); 0 when none is set. */
    public static long getNoRemindEndTime() {
        return get("no_remind_end_time", 0L);
    }

    public static boolean isPopupEnabled() {
        return !isNoRemind();
    }

    public static void saveRecommendPopup(Object bean) {
        put("recommend_popup", bean);
        put("recommend_popup_day", today());
    }

    public static boolean isRecommendEnabled() {
        return get("recommend_on", true);
    }

    public static boolean isRecommendOpen() {
        return isRecommendEnabled();
    }

    public static void toggleRecommend() {
        put("recommend_on", !isRecommendEnabled());
    }

    public static String getRecordValue(int id) {
        return get("record_" + id, "");
    }

    public static void saveRecordValue(int id, String value) {
        put("record_" + id, value);
    }

    // ---- search ----

    public static String[] getSearchHistory() {
        List<String> history = get("search_history", new ArrayList<String>() {
        });
        return history.toArray(new String[0]);
    }

    public static void clearSearchHistory() {
        put("search_history", new ArrayList<String>());
    }
}
