/*
 * Static helpers that send ad load failures and exposures to the report helper and skip any slot
 * marked forbidEventAnalysis; reportAdCount logs the top sort price of a site only when the
 * platform config enables logging.
 */
package app.ad.core;

import ad.request.AdRequest;
import ad.report.AdReportHelper;

/**
 * 广告日志辅助
 */
public final class AdLogHelper {

    public static void logAdError(AdListener2 adListenerOuter, int errorCode, String message, AdRequest adSlot) {
        if (adSlot.forbidEventAnalysis) {
            return;
        }

        // The code and the message are joined with no separator, so 20008 and "no access" become
        // "20008no access".
        AdReportHelper.reportSlotFailure(adSlot, errorCode + "" + message);
    }

    /** Logs the ad that leads a loaded group of the site: its sort price and its platform. */
    public static void reportAdCount(int siteId, int sortEcpm, String cp) {
        if (ad.manager.AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            com.evveza.common.YYLog.logD("AdLogHelper", "广告位: " + siteId + " 最高排序价格: " + sortEcpm + " 广告商: " + cp);
        }
    }

    public static void reportAdExpose(AdListener2 adListenerOuter, AdController adController) {
        if (adController.getAdData().getAdSlot().forbidEventAnalysis) {
            return;
        }

        AdReportHelper.reportAdRequestSuccess(adController);
    }
}
