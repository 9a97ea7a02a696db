/*
 * Stores, for each ad slot, the Unix time in seconds at which saveTime was called, and getTime
 * returns it with 0 as the fallback. Keys are "nrat_" followed by cp, appKey and placeId joined
 * with no separator. They share the "yyad_kv_id" store with AdCallbackTimeHelper, which uses a
 * different prefix.
 */
package app.cache;

import com.evveza.common.database.YYKv;

import ad.config.AdSlotConfig;
import ad.manager.AdManager;

public class NoRepeatRequestTime {
    public final static String NO_REQ_AGAIN_TABLE = "NoReqAgainTimeData";

    private static String noRepeatKey(AdSlotConfig slot) {
        return "nrat" + "_" + slot.cp + slot.appKey + slot.placeId;
    }


    public static void saveTime(AdSlotConfig slot) {
        long last = System.currentTimeMillis() / 1000L;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "达到无返回间隔，记录时间: " + last +
                    " 广告商: " + slot.cp +
                    " AppKey: " + slot.appKey +
                    " 代码位: " + slot.placeId;
        }
        YYKv.putLongValueWithID("yyad_kv_id", noRepeatKey(slot), last);
    }

    public static long getTime(AdSlotConfig slot) {
        return YYKv.getLongValueWithID("yyad_kv_id", noRepeatKey(slot), 0L);
    }
}
