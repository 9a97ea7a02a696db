package app.ad.sdk.platform.tanx.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AppContext;

/**
 * Hands the bidding outcome of a Tanx ad back to the SDK, as the Tanx reward ad does: a win, or a
 * loss with the winner's final price. Ads without bidding info took no part and are skipped.
 */
public final class TanxBidding {

    private TanxBidding() {
    }

    public static <T extends ITanxAd> void report(T ad, boolean win, int winPrice) {
        if (ad == null) {
            return;
        }
        TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
        if (biddingInfo == null) {
            //不参与竞价，无需回传
            return;
        }
        biddingInfo.setBidResult(win);
        if (!win) {
            biddingInfo.setWinPrice(winPrice);
        }
        ad.setBiddingResult(biddingInfo);
        List<T> results = new ArrayList<>();
        results.add(ad);
        TanxSdk.getSDKManager().createAdLoader(AppContext.getAppContext()).biddingResult(results, reported -> {
        });
    }
}
