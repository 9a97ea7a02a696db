/*
 * Requests a batch of native feed ads from the galtedor SDK and turns each returned NativeAdData
 * into an MLFeedObj for the binder. loadAd first builds a listener, then constructs the SDK
 * NativeAd with it and starts the request. Results arrive through that listener. On success each
 * item goes to binder.onAdLoaded and then the whole batch is passed to bindClickViews; on failure
 * the binder gets reportLoadError followed by onLoadError.
 */
package ad.feed2;

import android.content.Context;

import com.galtedor.adsdk.nativ.NativeAd;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.evveza.ad.partner.galtedor.feed.MLFeedObj;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.galtedor.GaltedorNativeHelper;

public class NativeFeedLoader {

    public void loadAd(Context context, AdRequest request, NativeViewFactory factory, NativeAdClickBinder binder) {

        // A reqCount of zero or below falls back to one ad, so reqCount 0 requests 1 and reqCount
        // 3 requests 3.
        int count = request.adContentItem.adContent.reqCount <= 0 ? 1 : request.adContentItem.adContent.reqCount;
        NativeAd.NativeAdListener listener = new NativeAd.NativeAdListener() {

            @Override
            public void onADLoaded(List<NativeAdData> list) {

                // A null or empty list is handled like onNoAD, with code 0 and the message "null".
                if (list == null || list.size() <= 0) {
                    binder.reportLoadError(0, "null", request);
                    binder.onLoadError(0, "null", request);
                    return;
                }

                List<NativeAd2> feeds = new ArrayList<>();
                for (NativeAdData data : list) {
                    // Material and behavior codes are derived from each item by
                    // GaltedorNativeHelper, the eCPM comes from the SDK data and the request id is
                    // left empty.
                    MLFeedObj ad2 = new MLFeedObj(data, request);
                    ad2.setViewFactory(factory);
                    ad2.setAdStyle(request.requestAdType);
                    ad2.setMaterial(GaltedorNativeHelper.getNativeTypeCode(data));
                    ad2.setBehavior(GaltedorNativeHelper.getAdActionType(data));
                    ad2.setCp("galtedor");
                    ad2.setAdRequestId("");
                    ad2.setEcpm(data.getEcpm());

                    binder.onAdLoaded(ad2);
                    feeds.add(ad2);
                }
                // Runs once, after every item has been passed to onAdLoaded, with the complete
                // batch.
                binder.bindClickViews(feeds);
            }

            @Override
            public void onNoAD() {
                binder.reportLoadError(0, "null", request);
                binder.onLoadError(0, "null", request);
            }

            @Override
            public void onADError(int i) {
                binder.reportLoadError(0, "null", request);
                // The report call always gets 0 while onLoadError receives the SDK error code i.
                binder.onLoadError(i, "null", request);
            }
        };

        // The listener is handed to the constructor, so it must exist before loadAd starts the
        // asynchronous request.
        NativeAd staticData_ = new NativeAd(context,
                request.adContentItem.adContent.placeId,
                request.width, request.height,
                count, listener);
        // Sound is muted and the SDK's mobile-network test autoplay is switched off before the
        // request is sent.
        staticData_.setMute(true);
        staticData_.setTestMobileNetworkAutoPlay(false);
        staticData_.loadAd();

    }
}
