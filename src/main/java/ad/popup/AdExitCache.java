/*
 * Singleton holder of exit-pop preload state: whether preloading was ever switched on, the date of
 * the preloaded ad, the pop config and a count of eCPM misses. It only stores values, through
 * plain getters and setters and public fields that can also be written directly, so callers decide
 * when to update and read them.
 */
package ad.popup;

import app.ad.config.bean.PopTimeCfg;

public class AdExitCache {

    public static AdExitCache INSTANCE = new AdExitCache();
    private static final String TAG = "AdExitCache";

    /**
     * 预加载的开关是否开启过
     */
    public boolean firstPreloaded = false;

    /**
     * 预加载的广告日期
     */
    public String preLoadDate;

    /**
     * 弹窗广告配置
     */
    public PopTimeCfg popAdConfig;

    /**
     * ECPM 不满足的次数
     */
    public int unmetEcpmTimes = 0;

    private AdExitCache() {
    }

    public static AdExitCache getInstance() {
        return INSTANCE;
    }

    public String getPreLoadDate() {
        return preLoadDate;
    }

    public PopTimeCfg getPopAdConfig() {
        return popAdConfig;
    }

    public void setPopAdConfig(PopTimeCfg popAdConfig) {
        this.popAdConfig = popAdConfig;
    }

    public int getUnmetEcpmTimes() {
        return unmetEcpmTimes;
    }

    public void setUnmetEcpmTimes(int unmetEcpmTimes) {
        this.unmetEcpmTimes = unmetEcpmTimes;
    }

    public boolean isFirstPreloaded() {
        return firstPreloaded;
    }

    public void setFirstPreloaded(boolean firstPreloaded) {
        this.firstPreloaded = firstPreloaded;
    }

    public void setPreLoadDate(String preLoadDate) {
        this.preLoadDate = preLoadDate;
    }
}
