/*
 * Declares the counters, times, dates and flags kept on the lazy ad_reward_cache table for several
 * reward ad placements. Most values are typed String, counts included, so callers convert them;
 * two flags are boolean. Each getter and setter pair share one key name given by @AdResponse and
 * @MethodAlias. remove, by contrast, drops an entry by a key passed in at run time.
 */
package app.conf;

import app.base.config.annotation.AdResponse;
import app.router.api.MethodAlias;
import app.router.api.Table;

/**
 * 广告数据缓存配置
 */
@Table(lazy = true, name = "ad_reward_cache")
public interface AdRewardCacheConfig {


    /**
     * Banner reward group: last exposure time, exposure count and finish count, each stored as a
     * string.
     */
    @AdResponse(name = "banner_reward_last_exposed_time")
    String getBannerRewardLastExposedTime();

    @MethodAlias(name = "banner_reward_last_exposed_time")
    void setBannerRewardLastExposedTime(String bannerRewardLastExposedTime);

    @AdResponse(name = "banner_reward_exposed_count")
    String getBannerRewardExposedCount();

    @MethodAlias(name = "banner_reward_exposed_count")
    void setBannerRewardExposedCount(String bannerRewardExposedCount);

    @AdResponse(name = "banner_reward_finish_count")
    String getBannerRewardFinishCount();

    @MethodAlias(name = "banner_reward_finish_count")
    void setBannerRewardFinishCount(String bannerRewardFinishCount);

    /**
     * The finish counter below uses the key float_dialog_free_finish_count, ordered differently
     * from its neighbours, and its getter and setter must keep exactly that spelling to refer to
     * the same value.
     */
    @AdResponse(name = "float_free_dialog_exposed_count")
    String getFloatFreeDialogExposedCount();

    @MethodAlias(name = "float_free_dialog_exposed_count")
    void setFloatFreeDialogExposedCount(String floatFreeDialogExposedCount);

    @AdResponse(name = "float_dialog_free_finish_count")
    String getFloatDialogFreeFinishCount();

    @MethodAlias(name = "float_dialog_free_finish_count")
    void setFloatDialogFreeFinishCount(String floatDialogFreeFinishCount);

    @AdResponse(name = "float_free_dialog_last_exposed_time")
    String getFloatFreeDialogLastExposedTime();

    @MethodAlias(name = "float_free_dialog_last_exposed_time")
    void setFloatFreeDialogLastExposedTime(String floatFreeDialogLastExposedTime);

    /**
     * Stores a date as a string under its own key, separate from reward_dialog_exposed_date
     * further down.
     */
    @AdResponse(name = "free_reward_dialog_exposed_date")
    String getFreeRewardDialogExposedDate();

    @MethodAlias(name = "free_reward_dialog_exposed_date")
    void setFreeRewardDialogExposedDate(String freeRewardDialogExposedDate);

    /**
     * Read-screen reward group: last and first ad counts, plus exposed and real-exposed counts,
     * each under a separate string key.
     */
    @AdResponse(name = "read_screen_reward_last_ad_count")
    String getReadScreenRewardLastAdCount();

    @MethodAlias(name = "read_screen_reward_last_ad_count")
    void setReadScreenRewardLastAdCount(String readScreenLastAdCount);

    @AdResponse(name = "read_screen_reward_real_exposed_ad_count")
    String getReadScreenRewardRealExposedAdCount();

    @MethodAlias(name = "read_screen_reward_real_exposed_ad_count")
    void setReadScreenRewardRealExposedAdCount(String readScreenRewardRealExposedAdCount);

    @AdResponse(name = "read_screen_reward_exposed_count")
    String getReadScreenRewardExposedCount();

    @MethodAlias(name = "read_screen_reward_exposed_count")
    void setReadScreenRewardExposedCount(String readScreenRewardExposedCount);

    @AdResponse(name = "read_screen_reward_real_exposed_count")
    String getReadScreenRewardRealExposedCount();

    @MethodAlias(name = "read_screen_reward_real_exposed_count")
    void setReadScreenRewardRealExposedCount(String readScreenRewardRealExposedCount);

    /**
     * First-ad counters, a plain count and a real count, kept apart from the last-ad and exposure
     * counters above.
     */
    @AdResponse(name = "read_screen_reward_first_ad_count")
    String getReadScreenRewardFirstAdCount();

    @MethodAlias(name = "read_screen_reward_first_ad_count")
    void setReadScreenRewardFirstAdCount(String readScreenRewardFirstAdCount);

    @AdResponse(name = "read_screen_reward_first_real_ad_count")
    String getReadScreenRewardFirstRealAdCount();

    @MethodAlias(name = "read_screen_reward_first_real_ad_count")
    void setReadScreenRewardFirstRealAdCount(String readScreenRewardFirstRealAdCount);

    @AdResponse(name = "read_screen_reward_finish_count")
    String getReadScreenRewardFinishCount();

    @MethodAlias(name = "read_screen_reward_finish_count")
    void setReadScreenRewardFinishCount(String readScreenRewardFinishCount);

    /**
     * One of two boolean values in this table; the getter uses the is prefix while the key stays
     * read_screen_reward_reach_first_count.
     */
    @AdResponse(name = "read_screen_reward_reach_first_count")
    boolean isReadScreenRewardReachFirstCount();

    @MethodAlias(name = "read_screen_reward_reach_first_count")
    void setReadScreenRewardReachFirstCount(boolean readScreenRewardReachFirstCount);

    @AdResponse(name = "reward_dialog_exposed_date")
    String getRewardDialogExposedDate();

    @MethodAlias(name = "reward_dialog_exposed_date")
    void setRewardDialogExposedDate(String rewardDialogExposedDate);

    /**
     * Boolean flag for the read-screen text reward, paired with the string last-exposure time that
     * follows.
     */
    @AdResponse(name = "read_screen_text_reward_first_show_flag")
    boolean isReadScreenTextRewardFirstShowFlag();

    @MethodAlias(name = "read_screen_text_reward_first_show_flag")
    void setReadScreenTextRewardFirstShowFlag(boolean readScreenTextRewardFirstShowFlag);

    @AdResponse(name = "read_screen_text_reward_last_exposed_time")
    String getReadScreenTextRewardLastExposedTime();

    @MethodAlias(name = "read_screen_text_reward_last_exposed_time")
    void setReadScreenTextRewardLastExposedTime(String readScreenTextRewardLastExposedTime);

    /**
     * Drops the value kept under key (a day's entry such as date_userId); reading it afterwards
     * gives the empty value.
     */
    /** The day and page index at which the reading page's screen ads were last blocked. */
    @MethodAlias(name = "read_screen_blocked_record")
    void setBlockedRecord(String blockedRecord);

    /**
     * Carries no annotation, so unlike the accessors it is not tied to one key; the caller names
     * the key on each call.
     */
    void remove(String key);
}
