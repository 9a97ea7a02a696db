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

        AdReportHelper.reportSlotFailure(adSlot, errorCode + "" + message);
    }

    public static void reportAdExpose(AdListener2 adListenerOuter, AdController adController) {
        if (adController.getAdData().getAdSlot().forbidEventAnalysis) {
            return;
        }

        AdReportHelper.reportAdRequestSuccess(adController);
    }
}
