/*
 * Holds the request-pacing values nested under AdSlotConfig.speedRep. The keys match flat fields
 * of AdSlotConfig, so the JSON can carry two independent copies of each value. noEffectTime is
 * kept as a String.
 */
package ad.config;

import com.google.gson.annotations.SerializedName;

public class ReqStrategy {
    @SerializedName("noReqTimes")
    public int noReqTimes;
    @SerializedName("csjErrorReqTimes")
    public int csjErrorReqTimes;
    @SerializedName("noReqInterval")
    public int noReqInterval;
    @SerializedName("reqIntervalRound")
    public int reqIntervalRound;
    @SerializedName("firstReqTimes")
    public int firstReqTimes;
    @SerializedName("noEffectTime")
    public String noEffectTime;
    @SerializedName("gdtUnderPriceTimes")
    public int gdtUnderPriceTimes;
    @SerializedName("gdtFusingAgainTimes")
    public int gdtFusingAgainTimes;
}
