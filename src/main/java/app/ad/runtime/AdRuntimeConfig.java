/*
 * Static store of runtime ad settings: pop-time and special configs, enabled and switch flags,
 * download-dialog flags, and a window length in seconds. Setters only assign. Readers compare
 * flags against 1, or check whether the time since first open falls inside the window.
 */
package app.ad.runtime;

import app.ad.core.AppContext;
import app.ad.config.bean.PeriodCfg;
import app.ad.config.bean.PopTimeCfg;
import app.ad.config.bean.SpecialCfg;
import app.ad.config.bean.TouchCfg;
import ad.manager.AdManager;

public class AdRuntimeConfig {
    public static PopTimeCfg normalAdConfig;
    public static PopTimeCfg chapterEndConfig;
    public static SpecialCfg specialConfig;
    public static boolean enabled;
    public static boolean switchEnabled;

    /**
     * Both dialog flags default to 1, so dialogs count as enabled until setDownloadDialogConfig
     * sets other values.
     */
    public static int normalDownloadDialog = 1;

    public static int ttDownloadDialog = 1;

    /**
     * Window length in seconds. At its default of 0, isWithinConfigWindow is true only when the
     * interval is zero or negative.
     */
    public static int configWindowSeconds = 0;

    public static PopTimeCfg getChapterEndConfig() {
        return chapterEndConfig;
    }

    public static SpecialCfg getSpecialConfig() {
        return specialConfig;
    }

    public static PopTimeCfg getNormalAdConfig() {
        return normalAdConfig;
    }

    public static void setDownloadDialogConfig(int showAdDownloadDialog, int showTTAdDownloadDialog) {
        normalDownloadDialog = showAdDownloadDialog;
        ttDownloadDialog = showTTAdDownloadDialog;
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "正常的广告商，是否展示下载弹窗配置: " + normalDownloadDialog + "头条广告商，是否展示下载弹窗配置" + ttDownloadDialog;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isWithinConfigWindow() {
        long time = AppContext.getFirstOpenTime();
        // A first-open time of 0 makes the check false whatever the window is.
        if (time == 0) {
            return false;
        }
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        // Times are in seconds: first open at 1000, now 1500 and a window of 600 give an interval
        // of 500, which returns true.
        long interval = currentTimeSeconds - time;
        String log = "首次打开时间: " + time + " 当前时间:" + currentTimeSeconds + " 时间间隔：" + interval + " 配置时间：" + configWindowSeconds;
        return interval <= configWindowSeconds;
    }

    public static boolean isSwitchEnabled() {
        return switchEnabled;
    }


    public static boolean isNormalDialogEnabled() {
        return normalDownloadDialog == 1;
    }

    @Deprecated
    public static boolean isTtDialogEnabled() {
        return ttDownloadDialog == 1;
    }

    public static void setEnabled(boolean value) {
        AdRuntimeConfig.enabled = value;
    }

    public static void setChapterEndConfig(PopTimeCfg chapterEndConfig) {
        AdRuntimeConfig.chapterEndConfig = chapterEndConfig;
    }

    public static void setSwitchConfig(TouchCfg config) {
        // A null config, or any status other than 1, turns the switch off.
        AdRuntimeConfig.switchEnabled = config!=null && config.switchStatus == 1;
    }

    public static void setNormalAdConfig(PopTimeCfg value) {
        AdRuntimeConfig.normalAdConfig = value;
    }

    public static void setSpecialConfig(SpecialCfg specialCfg) {
        AdRuntimeConfig.specialConfig = specialCfg;
    }

    public static void setWindowConfig(PeriodCfg cfg) {
        if (cfg != null) {
            // cntPeriod is in minutes, so 30 becomes 1800 seconds; a null cfg keeps the previous
            // value.
            configWindowSeconds = cfg.cntPeriod * 60;
        }
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String log = "服务器返回配置时间: " + configWindowSeconds / 60 + " 分钟 配置: " + cfg;
        }
    }
}
