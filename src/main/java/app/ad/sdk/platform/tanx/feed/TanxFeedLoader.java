package app.ad.sdk.platform.tanx.feed;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.evveza.ad.partner.tanx.feed.TanXFeedObj;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest;
import app.ad.core.AppContext;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.tanx.AdUtils;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Loads Tanx feed (self-rendered) ads for one request: each ad is wrapped in a
 * {@link TanXFeedObj} and handed to the binder (onAdLoaded each, then bindClickViews once for the
 * batch); failures and time-outs go to both onError and onFailed.
 */
public class TanxFeedLoader {

    /** Load time limit (ms). */
    public static final long TIMEOUT_MILLIS = 3000L;

    public void loadAd(Context context, final AdRequest request, final NativeViewFactory factory,
                       final NativeAdClickBinder binder) {
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .pid(request.adContentItem.adContent.placeId)
                .setMediaUid(AppContext.getMediaUid())
                .build();

        TanxSdk.getSDKManager().createAdLoader(context).loadFeedAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxFeedAd>() {
            @Override
            public void onLoaded(List<ITanxFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    binder.onError(-1, "ad is null", request);
                    binder.onFailed(-1, "ad is null", request);
                    return;
                }
                List<NativeAd2> feeds = new ArrayList<>();
                for (ITanxFeedAd ad : ads) {
                    TanXFeedObj obj = new TanXFeedObj(ad, request);
                    obj.setViewFactory(factory);
                    obj.setAdStyle(request.requestAdType);
                    obj.setSortEcpm(AdUtils.getMaterialType(ad));
                    obj.setBehavior(0);
                    obj.setCp("tanxsdk");
                    obj.setAdRequestId("");
                    obj.setEcpm(ad.getBidInfo() == null ? 0 : (int) ad.getBidInfo().getBidPrice());
                    binder.onAdLoaded(obj);
                    feeds.add(obj);
                }
                binder.bindClickViews(feeds);
            }

            @Override
            public void onError(TanxError error) {
                int code = error == null ? -1 : error.getCode();
                String msg = error == null ? "error" : error.getMessage();
                binder.onError(code, msg, request);
                binder.onFailed(code, msg, request);
            }

            @Override
            public void onTimeOut() {
                binder.onError(-1, "time out", request);
                binder.onFailed(-1, "time out", request);
            }
        }, TIMEOUT_MILLIS);
    }
}
