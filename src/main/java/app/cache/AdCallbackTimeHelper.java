/*
 * Stores, for each ad slot, the Unix time in seconds at which an ad request last returned, in the
 * "yyad_kv_id" store through YYKv. saveLoadTime writes the time and getCallbackTime reads it back,
 * with 0 as the fallback when nothing was saved. Both methods build the key with loadTimeKey, so
 * the key format must stay the same on both sides.
 */
package app.cache;

import com.evveza.common.database.YYKv;

import ad.config.AdSlotConfig;
import ad.manager.AdManager;
import ad.request.AdRequest;

public class AdCallbackTimeHelper {
    public final static String CALLBACK_TIME_TABLE = "AdCallbackTimeData";

    public static long getCallbackTime(AdSlotConfig adContent) {
        return YYKv.getLongValueWithID("yyad_kv_id", loadTimeKey(adContent), 0L);
    }

    public static void saveLoadTime(AdRequest slot) {
        long lastTime = System.currentTimeMillis() / 1000L;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "广告请求返回结果" +
                    "，时间: " + lastTime +
                    " 广告商: " + slot.adContentItem.adContent.cp +
                    " AppKey: " + slot.adContentItem.adContent.appKey +
                    " 代码位: " + slot.adContentItem.adContent.placeId +
                    " 唯一请求Id: " + slot.requestId;
        }
        YYKv.putLongValueWithID("yyad_kv_id", loadTimeKey(slot.adContentItem.adContent), lastTime);
    }

    private static String loadTimeKey(AdSlotConfig adContent) {
        // The three fields are joined with no separator. For example, cp "a", appKey "b" and
        // placeId "c" give the key "loadTime_abc".
        return "loadTime" + "_" + adContent.cp + adContent.appKey + adContent.placeId;
    }

}
