/*
 * Holds the ad pool settings nested under AdConfigResponse.poolConfig. Every field is an int that
 * Gson leaves at 0 when its key is missing. The fields marked deprecated are still parsed like the
 * others.
 */
package ad.config;

import com.google.gson.annotations.SerializedName;

public class PoolConfig {
    @SerializedName("cap")
    public int cap;
    @SerializedName("lowerSpeedSeq")
    public int lowerSpeedSeq;
    @SerializedName("overBiddingTimes")
    public int overBiddingTimes;
    @SerializedName("lowerCap")
    public int lowerCap;
    @SerializedName("cacheLevel")
    @Deprecated
    public int cacheLevel;
    @SerializedName("adSplashPercent")
    @Deprecated
    public int adSplashPercent;
    @SerializedName("bannerPercent")
    @Deprecated
    public int bannerPercent;
    @SerializedName("slowStartIncrease")
    @Deprecated
    public int slowStartIncrease;
    @SerializedName("slowStartCap")
    @Deprecated
    public int slowStartCap;
}
