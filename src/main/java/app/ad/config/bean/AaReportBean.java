/*
 * Holds one reporting channel's settings, which Gson parses from JSON. AdSwitchConfig carries a
 * list of these under the key aaReportListCfg.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class AaReportBean {
    @SerializedName("cpName")
    public String cpName;

    /// 上报渠道的标识
    @SerializedName("identify")
    public String identify;

    // 是否需要上报returnInfo
    @SerializedName("isReturnInfo")
    public int isReturnInfo;

    // 是否需要上报 returnAdName
    @SerializedName("returnAdName")
    public int returnAdName;

    /**
     * Kept as an int, so an absent key reads as 0.
     */
    @SerializedName("priceFactor")
    public int priceFactor;

    /// 上报的取样比例
    @SerializedName("samplingRatio")
    public int samplingRatio;
}
