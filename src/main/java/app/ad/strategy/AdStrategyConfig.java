/*
 * Gson-mapped ad strategy settings. Each field is bound to a JSON key by @SerializedName, and the
 * nested static classes describe the entries of its lists. A key missing from the JSON leaves its
 * field at the Java default: 0 for ints, null for strings and lists. The only logic is
 * isRtlSwitchOff, which reads rtlSwitch.
 */
package app.ad.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdStrategyConfig {

    @SerializedName("id")
    public int id; //广告配置ID

    /**
     * Holds one CpConfig per entry. It is null, not empty, when the key is absent, so callers must
     * check before iterating.
     */
    @SerializedName("cpList")
    public List<CpConfig> cpList;

    @SerializedName("ecpmSwitch")
    public int ecpmSwitch;

    @SerializedName("rtlSwitch")
    public int rtlSwitch;

    @SerializedName("fullScreenInterval")
    public int fullScreenInterval;

    @SerializedName("areaInterval")
    public int areaInterval;

    @SerializedName("areaStartTime")
    public int areaStartTime;

    @SerializedName("rewardTime")
    public int rewardTime;

    @SerializedName("fullScreenStartTime")
    public int fullScreenStartTime;

    @SerializedName("limitCnt")
    public int limitCnt;

    @SerializedName("aheadCacheTime")
    public int aheadCacheTime;

    /**
     * The start and end times inside each entry are kept as raw strings, and nothing in this class
     * parses or validates them.
     */
    @SerializedName("effectTimeLimitList")
    public List<EffectTimeLimit> effectTimeLimitList;

    /**
     * Each entry carries its own aheadCacheTime beside the top-level one. This class does not
     * choose which of the two applies.
     */
    public static class EffectTimeLimit {
        @SerializedName("startTime")
        public String startTime;

        @SerializedName("endTime")
        public String endTime;

        @SerializedName("aheadCacheTime")
        public int aheadCacheTime;

        @SerializedName("startInterval")
        public int startInterval;

        @SerializedName("lastInterval")
        public int lastInterval;

    }

    @SerializedName("slideEnable")
    public int slideEnable;

    @SerializedName("multiIsTouch")
    public int multiIsTouch;

    /**
     * Unlike the other numeric settings, this is kept as text, and this class does not interpret
     * its contents.
     */
    @SerializedName("ecpmInterval")
    public String ecpmInterval;

    @SerializedName("ecpmSum")
    public int ecpmSum;

    @SerializedName("dspLimitCnt")
    public int dspLimitCnt;

    @SerializedName("dspEcpm")
    public int dspEcpm;

    @SerializedName("areaSlideEnable")
    public int areaSlideEnable;

    @SerializedName("triggerConList")
    public List<TriggerCondition> triggerConList;

    @SerializedName("titleLimitCount")
    public int titleLimitCount;

    @SerializedName("limitTimesType")
    public int limitTimesType;

    public static class TriggerCondition {

        @SerializedName("type")
        public int type;

        @SerializedName("words")
        public String words;
    }

    /**
     * Only the exact value 1 counts as on. Any other value, including a missing key that leaves
     * the default 0, reads as off: 0 and 2 both give true, and 1 gives false.
     */
    public boolean isRtlSwitchOff() {
        return rtlSwitch != 1;
    }

    /**
     * Entry of CpConfig.limitTimesList that pairs a placeId string with a count.
     */
    public static class PlaceCount {

        @SerializedName("placeId")
        public String placeId;

        @SerializedName("count")
        public int count;
    }

    /**
     * One element of cpList. Its nested lists are null when their keys are absent.
     */
    public static class CpConfig {
        @SerializedName("cpId")
        public String cpId;

        @SerializedName("ecpm")
        public int ecpm;

        @SerializedName("valueLevel")
        public int valueLevel;

        @SerializedName("cpLimitCnt")
        public int cpLimitCnt;

        @SerializedName("limitTimes")
        public int limitTimes;

        @SerializedName("matFilters")
        public String matFilters;

        /**
         * Filled from its own "matFiltersArray" key, separately from matFilters. Nothing here
         * keeps the two consistent.
         */
        @SerializedName("matFiltersArray")
        public String[] matFiltersArray;

        @SerializedName("limitTimesList")
        public List<PlaceCount> limitTimesList;

        @SerializedName("itemList")
        public List<CpItem> itemList;

        public static class CpItem {

            @SerializedName("type")
            public int type;

            @SerializedName("level")
            public int level;

            @SerializedName("remedyTime")
            public int remedyTime;

            @SerializedName("count")
            public int count;

            @SerializedName("triggerH")
            public int triggerH;

            @SerializedName("decreaseLevelTime")
            public int decreaseLevelTime;
        }
    }
}
