package com.evveza.ad.partner.domob.feed;

import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.nativead.DMNativeAd;
import com.domob.sdk.platform.interfaces.nativead.DMNativeAdListener;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.domob.DomobMaterialUtil;
import app.ad.mediation.provider.domob.feed.NativeAdAdapter;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Domob native feed: loads the slot's ads (reqCount, at least one); each is reported through
 * onAdLoaded, then the whole batch goes to bindClickViews once. Failures go to both onError and
 * onFailed.
 */
public class DoMobNativeFeed {

    public void loadFeed(Context context, AdRequest request, NativeViewFactory factory, NativeAdClickBinder listener) {
        if (context == null) {
            listener.onError(0, "context is null", request);
            listener.onFailed(0, "context is null", request);
            return;
        }
        DMAdConfig config = new DMAdConfig()
                .setRequestId(request.requestId)
                .setCodeId(request.adContentItem.adContent.placeId)
                .setAdCount(request.adContentItem.adContent.reqCount);
        DMAdSdk.getInstance().loadNativeAd(context, config, new DMNativeAdListener() {
            @Override
            public void onLoadSuccess(List<DMNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    listener.onError(0, "empty", request);
                    listener.onFailed(0, "empty", request);
                    return;
                }
                List<NativeAd2> result = new ArrayList<>();
                for (DMNativeAd ad : ads) {
                    NativeAdAdapter adapter = new NativeAdAdapter(ad, request);
                    adapter.setViewFactory(factory);
                    adapter.setAdStyle(request.requestAdType);
                    adapter.setSortEcpm(DomobMaterialUtil.getMaterialKind(ad));
                    adapter.setBehavior(DomobMaterialUtil.getAdActionKind(ad));
                    adapter.setCp("domob");
                    adapter.setAdRequestId(request.requestId);
                    adapter.setEcpm((int) ad.getBidPrice());
                    listener.onAdLoaded(adapter);
                    result.add(adapter);
                }
                listener.bindClickViews(result);
            }

            @Override
            public void onLoadFail(int errorCode, String message) {
                listener.onError(errorCode, message, request);
                listener.onFailed(errorCode, message, request);
            }
        });
    }
}
