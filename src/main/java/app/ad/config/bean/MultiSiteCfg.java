/*
 * Per-site ad settings read from JSON. The helper methods turn the int flags into booleans:
 * fsSwitch counts as on only at 1, and isExposure is read at two levels.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 多广告位配置
 */
public class MultiSiteCfg {
    // 广告位ID
    @SerializedName("siteId")
    public int siteId;

    @SerializedName("exposureCount")
    public int exposureCount;

    @SerializedName("fsSwitch")
    public int fsSwitch;

    @SerializedName("isExposure")
    public int isExposure;

    @SerializedName("readDuration")
    public int readDuration;

    @SerializedName("conformCount")
    public int conformCount;

    @SerializedName("ecpm")
    public int ecpm;

    public boolean isFsSwitchOn() {
        return fsSwitch == 1;
    }

    public boolean isExposureAll() {
        return isExposure == 3;
    }

    /**
     * Values 1 and 3 both enable exposure, but only 3 means all; 0 or 2 enables neither.
     */
    public boolean isExposureEnabled() {
        return isExposure == 1 || isExposureAll();
    }

}
