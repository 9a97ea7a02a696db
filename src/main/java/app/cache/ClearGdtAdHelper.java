/*
 * Persists one boolean flag that isClearNotTodayAd reads back, with false as the fallback.
 * saveClearNotTodayAd overwrites the flag on every call. The flag is true only when the config is
 * non-null and its clearStatus equals 1, so a null config or any other status resets it to false.
 */
package app.cache;

import com.evveza.common.database.YYKv;

import app.ad.config.bean.ClearAdGdtCfg;
import ad.manager.AdManager;

public class ClearGdtAdHelper {
    private final static String CLEAR_NOT_TODAY_KEY = "clear_not_today_ad";
    private final static String CLEAR_TABLE_NAME = "ClearGdtAdData";

    public static boolean isClearNotTodayAd() {
        return YYKv.getBoolValueWithID("yyad_kv_id", CLEAR_NOT_TODAY_KEY, false);
    }

    public static void saveClearNotTodayAd(ClearAdGdtCfg target) {
        boolean isClear = target != null && target.clearStatus == 1;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "配置是否清空广点通广告: " + isClear + "" +
                    " 配置: " + target + " 配置值: " + (target != null ? target.clearStatus : "nil");
        }
        YYKv.putBoolValueWithID("yyad_kv_id", CLEAR_NOT_TODAY_KEY, isClear);
    }

}
