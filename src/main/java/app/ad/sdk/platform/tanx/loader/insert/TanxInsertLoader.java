package app.ad.sdk.platform.tanx.loader.insert;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.List;

import ad.request.AdRequest;
import app.ad.core.AppContext;
import app.ad.insert.InsertAdHolder;

/**
 * Loads Tanx table-screen (interstitial) ads for one request; each is reported and bound to the
 * holder. Failures and time-outs go to both onError and onFailed.
 */
public class TanxInsertLoader {

    /** Load time limit (ms). */
    public static final long TIMEOUT_MILLIS = 3000L;

    public void loadAd(Context context, final AdRequest request, InsertAdHolder holder) {
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .pid(request.adContentItem.adContent.placeId)
                .setMediaUid(AppContext.getMediaUid())
                .build();
        TanxSdk.getSDKManager().createAdLoader(context).loadTableScreenAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>() {
            @Override
            public void onLoaded(List<ITanxTableScreenExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    holder.onError(-1, "ad is null", request);
                    holder.onFailed(-1, "ad is null", request);
                    return;
                }
                for (ITanxTableScreenExpressAd tanxAd : ads) {
                    TanxInsertAd ad = new TanxInsertAd(tanxAd, request);
                    // Style 13 marks an insert ad, as in the other platforms' insert loaders.
                    ad.setAdStyle(13);
                    ad.setSortEcpm(4);
                    ad.setBehavior(0);
                    ad.setEcpm(tanxAd.getBidInfo() == null ? 0 : (int) tanxAd.getBidInfo().getBidPrice());
                    ad.setAdRequestId("");
                    ad.setCp("tanxsdk");
                    holder.onAdLoaded(ad);
                    holder.bindCore(ad);
                }
            }

            @Override
            public void onError(TanxError error) {
                int code = error == null ? -1 : error.getCode();
                String msg = error == null ? "error" : error.getMessage();
                holder.onError(code, msg, request);
                holder.onFailed(code, msg, request);
            }

            @Override
            public void onTimeOut() {
                holder.onError(-1, "time out", request);
                holder.onFailed(-1, "time out", request);
            }
        }, TIMEOUT_MILLIS);
    }
}
