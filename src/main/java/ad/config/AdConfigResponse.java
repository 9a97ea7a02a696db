/*
 * Holds the ad configuration that Gson fills from JSON: each public field takes the value of the
 * key named in its @SerializedName, and nested keys become AdSlotConfig, PercentRange, TimeSlot
 * and PoolConfig objects. Gson builds the object through the implicit no-arg constructor, so field
 * initializers act as defaults when a key is absent, and every other int stays 0 and every list,
 * map or object stays null. The few methods read these fields directly and keep no state of their
 * own.
 */
package ad.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AdConfigResponse {

    @SerializedName("waitTime")
    @Deprecated
    public int waitTime;

    @SerializedName("couldFullTouch")
    @Deprecated
    public int couldFullTouch;

    @SerializedName("way")
    @Deprecated
    public int way;

    /**
     * failExpires (600) and failThreshold (2) keep these values only when the JSON omits their
     * keys; an explicit 0 in the JSON overrides them.
     */
    @SerializedName("failExpires")
    @Deprecated
    public int failExpires = 600;

    @SerializedName("failThreshold")
    @Deprecated
    public int failThreshold = 2;

    @SerializedName("matNotifySiteIds")
    @Deprecated
    public String matNotifySiteIds;
    @SerializedName("timeoutDesc")
    @Deprecated
    public String timeoutDesc;
    @SerializedName("flipSwitch")
    @Deprecated
    public int flipSwitch;
    @SerializedName("isMultiLevel")
    @Deprecated
    public int isMultiLevel;
    /**
     * Defaults to 1 rather than 0, so a response without "mode" still reads as mode 1.
     */
    @SerializedName("mode")
    public int mode = 1;
    @SerializedName("ecpm")
    public int ecpm;
    @SerializedName("biddingTime")
    public int biddingTime;
    @SerializedName("times")
    public int times;
    @SerializedName("oneClose")
    public int oneClose;
    @SerializedName("touchJump")
    public int touchJump;
    @SerializedName("siteCfgId")
    public int siteCfgId;
    @SerializedName("timeout")
    public int timeout;
    @SerializedName("chapterHover")
    public int chapterHover;
    /**
     * Three retries are assumed when the key is missing.
     */
    @SerializedName("retryCount")
    public int retryCount = 3;
    @SerializedName("clickRewardInterval")
    public int clickRewardInterval;
    @SerializedName("clickRewardTimes")
    public int clickRewardTimes;
    /**
     * Starts at 1, so an absent key leaves showing with chapters on.
     */
    @SerializedName("showWithChapter")
    public int showWithChapter = 1;
    @SerializedName("showDislike")
    public int showDislike;
    @SerializedName("dislikeTime")
    public int dislikeTime;
    @SerializedName("splashSwitch")
    public int splashSwitch;
    @SerializedName("firstShowPage")
    public int firstShowPage;
    @SerializedName("bannerCas")
    public int bannerCas;
    @SerializedName("adPosition")
    public int adPosition;
    @SerializedName("rtlSwitch")
    public int rtlSwitch;
    /**
     * Both slot lists are parsed independently and stay null when their keys are absent.
     */
    @SerializedName("defaultAdContentList")
    public List<AdSlotConfig> defaultAdContentList;
    @SerializedName("adContentList")
    public List<AdSlotConfig> adContentList;
    @SerializedName("bannerRefreshList")
    public List<PercentRange> bannerRefreshList;
    @SerializedName("bannerTimeRefreshList")
    public List<TimeSlot> bannerTimeRefreshList;
    @SerializedName("chapterIntervalList")
    public List<PercentRange> chapterIntervalList;
    /**
     * Free-form string pairs from the "extra2" object; null when the key is missing.
     */
    @SerializedName("extra2")
    public HashMap<String, String> extra2;
    @SerializedName("tabPositionList")
    public List<Integer> tabPositionList;
    @SerializedName("poolConfig")
    public PoolConfig poolConfig;
    @SerializedName("poolSwitch")
    public int poolSwitch;
    @SerializedName("displayFlag")
    public int displayFlag;
    @SerializedName("buttonStyle")
    public int buttonStyle;

    @SerializedName("clickRewardReadTime")
    public int clickRewardReadTime;

    /**
     * 是否需要上报广告池状态
     */
    @SerializedName("reportAdPool")
    public boolean reportAdPool;

    /**
     * Returns the parsed list itself, not a copy, so it is null when the key was absent.
     */
    public List<PercentRange> getBannerRefreshList() {
        return bannerRefreshList;
    }

    /**
     * Only values 1 and 3 count as enabled; for example, 2 or the absent-key default of 0 returns
     * false.
     */
    public boolean isSplashEnabled() {
        return splashSwitch == 1 || splashSwitch == 3;
    }

    /**
     * Like the banner getter, returns the field as parsed and may be null.
     */
    public List<PercentRange> getChapterIntervalList() {
        return chapterIntervalList;
    }

    /**
     * Declared after the methods, but Gson maps it by key like every other field.
     */
    @SerializedName("enableMatNotify")
    public int enableMatNotify;

}
