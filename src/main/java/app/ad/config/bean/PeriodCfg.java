/*
 * Holds the cntPeriod count from JSON, which is 0 when the key is absent.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

public class PeriodCfg {
    @SerializedName("cntPeriod")
    public int cntPeriod;
}
