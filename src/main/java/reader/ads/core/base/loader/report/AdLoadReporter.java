package reader.ads.core.base.loader.report;

import ad.content.item.AdContentItem;
import app.ad.core.AdController;
import app.ad.userlevel.FailTimeController;

/**
 * Load results of the reading pool for the failure limits of FailTimeController: a failure counts
 * toward the slot's limit, a bidding ad that came back clears its bidding failures.
 */
public final class AdLoadReporter {

    private AdLoadReporter() {
    }

    public static void reportFail(AdContentItem item, int code, String message, int siteId) {
        FailTimeController.recordAdFailure(item, code, message, siteId);
    }

    public static void reportBidding(AdController ad, int siteId) {
        FailTimeController.resetGdtBiddingFail(ad, siteId);
    }
}
