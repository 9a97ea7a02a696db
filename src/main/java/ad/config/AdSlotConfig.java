/*
 * Describes one ad slot as parsed by Gson from an entry of the slot lists in AdConfigResponse.
 * Nearly all fields are public values read straight from JSON keys, and the explicit no-arg
 * constructor lets Gson apply initializers such as reqCount = 1. The helper methods turn raw
 * numbers into decisions: interval minutes with a fallback, a priority check for the special type
 * and the default type, an ecpm cap that one cp value bypasses, and a read-only flag.
 */
package ad.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdSlotConfig {
    @SerializedName("appKey")
    public String appKey;
    @SerializedName("biddingDuration")
    public String biddingDuration;
    @SerializedName("biddingUpper")
    public int biddingUpper;
    @SerializedName("canClosed")
    public int canClosed;
    @SerializedName("clickRate")
    public int clickRate;
    @SerializedName("cp")
    public String cp;
    @SerializedName("cpWeight")
    public int cpWeight;
    @SerializedName("csjErrorReqTimes")
    public int csjErrorReqTimes;
    @SerializedName("ecpmLevel")
    public int ecpmLevel;
    @SerializedName("firstReqTimes")
    public int firstReqTimes;
    @SerializedName("flipSwitch")
    public int flipSwitch;
    @SerializedName("flipSwitchV")
    public int flipSwitchV;
    @SerializedName("gdtFusingAgainTimes")
    public int gdtFusingAgainTimes;
    @SerializedName("gdtUnderPriceTimes")
    public int gdtUnderPriceTimes;
    @SerializedName("height")
    public int height;
    @SerializedName("isInitKS")
    public int isInitKS;
    @SerializedName("isMultiLevel")
    public int isMultiLevel;
    @SerializedName("love")
    public int love;
    @SerializedName("loadTimeout")
    public int loadTimeout;
    @SerializedName("mode")
    public int mode;
    /**
     * Kept as a String, unlike the numeric request counters around it.
     */
    @SerializedName("noEffectTime")
    public String noEffectTime;
    @SerializedName("noReqTimes")
    public int noReqTimes;
    @SerializedName("ownerId")
    @Deprecated
    public String ownerId;
    @SerializedName("pauseTime")
    public int pauseTime;
    @SerializedName("placeId")
    public String placeId;
    @SerializedName("priority")
    public int priority;
    @SerializedName("readOnly")
    public int readOnly;
    /**
     * One request is assumed when the key is missing; an explicit 0 overrides this.
     */
    @SerializedName("reqCount")
    public int reqCount = 1;
    @SerializedName("reqIntervalRound")
    public int reqIntervalRound;
    @SerializedName("reqIntervalTime")
    public int reqIntervalTime;
    @SerializedName("reqTimes")
    public int reqTimes;
    @SerializedName("sensitivity")
    public int sensitivity;
    @SerializedName("showCountdown")
    public int showCountdown;
    @SerializedName("showDlPopup")
    public int showDlPopup;
    @SerializedName("siteId")
    public int siteId;
    /**
     * Nested pacing values whose keys repeat flat fields of this class, such as noReqTimes and
     * firstReqTimes; the two copies are parsed separately and can differ.
     */
    @SerializedName("speedRep")
    public ReqStrategy speedRep;
    @SerializedName("style")
    public String style;
    @SerializedName("time")
    public int time;
    @SerializedName("touchLevel")
    public int touchLevel;
    @SerializedName("transparent")
    public int transparent;
    @SerializedName("trueLove")
    public int trueLove;
    @SerializedName("width")
    public int width;
    @SerializedName("noReqInterval")
    public int noReqInterval;
    @SerializedName("noReqAgainTime")
    public int noReqAgainTime;
    @SerializedName("adType")
    public int adType;
    @SerializedName("triggerMode")
    public int triggerMode;
    /**
     * String pairs from the "extra" object; null when absent.
     */
    @SerializedName("extra")
    public Map<String, String> extra;
    @SerializedName("videoType")
    @Deprecated
    public int videoType;

    @SerializedName("type")
    @Deprecated
    public int type;

    @SerializedName("bannerType")
    @Deprecated
    public int bannerType;

    @SerializedName("intervalTime")
    @Deprecated
    public int intervalTime;

    @SerializedName("showPendant")
    @Deprecated
    public int showPendant;

    @SerializedName("biddingFlag")
    public int biddingFlag;
    @SerializedName("channel")
    public int channel;
    @SerializedName("channelType")
    public int channelType;
    @SerializedName("clickFlag")
    public int clickFlag;
    @SerializedName("displayCount")
    public int displayCount;
    @SerializedName("sortIndex")
    public int sortIndex;
    @SerializedName("winPrice")
    public int winPrice;
    @SerializedName("adId")
    public String adId;
    @SerializedName("sizeType")
    @Deprecated
    public int sizeType;

    /**
     * Gson calls this constructor, so field initializers run before JSON values are written.
     */
    public AdSlotConfig() {
    }

    /**
     * Converts time to whole minutes by integer division and falls back to 20 when the result is
     * not positive; for example, 150 gives 2, while 59, 0 or a negative value all give 20.
     */
    public int getIntervalMinutes() {
        int minute = time / 60;
        return minute > 0 ? minute : 20;
    }

    /**
     * The priority value that marks the special type.
     */
    public final int fixedType = 333;

    /**
     * True only when priority equals 333.
     */
    public boolean isSpecialType() {
        return priority == fixedType;
    }

    /**
     * For one fixed cp value the cap becomes Integer.MAX_VALUE, which no ecpm can exceed; every
     * other cp, including null, returns ecpmLevel.
     */
    public int getMaxEcpm() {
        if ("yueyoukuaiyingyong".equals(cp)) {
            return Integer.MAX_VALUE;
        }
        return ecpmLevel;
    }

    /**
     * Priority 0 is also what Gson leaves when the key is missing, so a slot without "priority"
     * counts as the default type.
     */
    public boolean isDefaultType(){
        return priority == 0;
    }

    /**
     * Only the value 1 means read-only; 0 or any other number does not.
     */
    public boolean isReadOnly() {
        return readOnly == 1;
    }
}
