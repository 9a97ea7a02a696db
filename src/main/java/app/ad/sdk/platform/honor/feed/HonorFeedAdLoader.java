package app.ad.sdk.platform.honor.feed;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.feed.PictureTextAdLoad;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.ad.honor.HonorUtil;
import app.view.nativead.factory.NativeViewFactory;

/**
 * Honor feed: loads the slot's picture-and-text ads (reqCount, at least one); each is reported
 * through onAdLoaded, then the whole batch goes to bindClickViews once.
 */
public class HonorFeedAdLoader {

    public void loadAd(Context context, AdRequest request, NativeViewFactory factory, NativeAdClickBinder listener) {
        int adCount = request.adContentItem.adContent.reqCount;
        AdSlot slot = new AdSlot.Builder()
                .setSlotId(request.adContentItem.adContent.placeId)
                .setAdCount(adCount > 0 ? adCount : 1)
                .build();
        new PictureTextAdLoad.Builder().setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
            @Override
            public void onLoadSuccess(List<PictureTextExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    listener.onAdFailed(0, "null obj", request);
                    listener.onLoadFailed(0, "null obj", request);
                    return;
                }
                List<NativeAd2> result = new ArrayList<>();
                for (PictureTextExpressAd ad : ads) {
                    HonorFeedAd feedAd = new HonorFeedAd(ad, request);
                    feedAd.setViewFactory(factory);
                    feedAd.setAdStyle(request.requestAdType);
                    feedAd.setSortEcpm(1);
                    feedAd.setBehavior(HonorUtil.mapPromotionPurpose(ad));
                    feedAd.setCp("honor");
                    feedAd.setAdRequestId(ad.getRequestId());
                    feedAd.setEcpm((int) ad.getEcpm());
                    listener.onAdLoaded(feedAd);
                    result.add(feedAd);
                }
                listener.bindClickViews(result);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A non-numeric error code falls back to 0; the raw code stays in the message.
                int code = 0;
                try {
                    code = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                listener.onAdFailed(code, errorCode + "-" + errorMessage, request);
                listener.onLoadFailed(code, errorCode + "-" + errorMessage, request);
            }
        }).setAdSlot(slot).build().loadAd();
    }
}
