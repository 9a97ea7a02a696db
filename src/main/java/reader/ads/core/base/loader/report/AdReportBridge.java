package reader.ads.core.base.loader.report;

import ad.content.item.AdContentItem;
import app.ad.userlevel.UserValueManager;

/**
 * The dynamic-request bookkeeping of the reading pool, kept by UserValueManager: which platforms
 * take part and which have filled their user value.
 */
public final class AdReportBridge {

    private AdReportBridge() {
    }

    public static void recordResult(AdContentItem item, boolean fail) {
        UserValueManager.recordAdLevel(item, fail);
    }

    public static boolean isDynamicCp(String cp) {
        return UserValueManager.contains(cp);
    }

    public static boolean hasFilledUserValue(String cp) {
        return UserValueManager.isSet(cp);
    }

    /** Every dynamic platform has filled its user value. */
    public static boolean isDynamicDone() {
        return UserValueManager.isAllLevelsSet();
    }
}
