package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 清理广点通广告
 */
public class ClearAdGdtCfg {
    // 是否需要清理掉广点通广告
    @SerializedName("clearStatus")
    public int clearStatus;
}
