/*
 * Requests reward video ads from the SDK for the request's placement id and the app's media uid,
 * with a 3000 ms timeout. Each ad delivered is wrapped in a TanxRewardAd, given fixed settings,
 * and handed to the holder with onAdLoaded followed by bindCallback. An SDK error, an empty result
 * and a timeout each call holder.onError and then holder.onFailed with the same code, message and
 * request.
 */
package ad.tanx.reward;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.evveza.common.YYLog;

import java.util.List;

import app.ad.core.AppContext;
import ad.request.AdRequest;
import ad.listener.RewardAdHolder;

public class TanxRewardLoader {

    private static final String TAG = "TanXReward";

    public void loadAd(Context context, final AdRequest request, RewardAdHolder holder) {

        // The placement id comes from the request's ad content; the media uid comes from
        // AppContext.
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .pid(request.adContentItem.adContent.placeId)
                .setMediaUid(AppContext.getMediaUid())
                .build();//传入激励视频广告位和媒体ID构造TanxAdSlot对象



        TanxSdk.getSDKManager().createAdLoader(context).loadRewardAd(adSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
            @Override
            public void onError(TanxError error) {
                // Both holder callbacks get the same code and message, onError first and onFailed
                // second.
                holder.onError(error.getCode(), error.getMessage(), request);
                holder.onFailed(error.getCode(), error.getMessage(), request);
                YYLog.logD(TAG, "onError code: " + error.getCode()+ " message:" + error.getMessage());
            }

            @Override
            public void onLoaded(List<ITanxRewardExpressAd> ads) {
                YYLog.logD(TAG, "onLoaded: ");
                // A null or empty list counts as a failure and is reported with code -1.
                if (null == ads || ads.size() == 0) {
                    holder.onError(-1, "ad is null", request);
                    holder.onFailed(-1, "ad is null", request);
                    return;
                }

                // Every ad gets its own wrapper and its own onAdLoaded and bindCallback pair, so a
                // list of two ads produces two deliveries to the holder.
                for (ITanxRewardExpressAd ad : ads) {
                    TanxRewardAd rewardAd = new TanxRewardAd(ad, request);
                    // Style 11, sort ecpm 4 and behavior 0 are the same for every ad from this
                    // loader.
                    rewardAd.setAdStyle(11);
                    rewardAd.setSortEcpm(4);
                    rewardAd.setBehavior(0);
                    rewardAd.getExtra().isSdkReady = true;
                    // The bid price is cast to int, so a fractional price is truncated toward
                    // zero; for example, 123.9 becomes 123. The same value is stored in both
                    // extra.appVersion and ecpm.
                    rewardAd.getExtra().appVersion = (int) ad.getBidInfo().getBidPrice();
                    rewardAd.setEcpm((int) ad.getBidInfo().getBidPrice());
                    YYLog.logD("tanxTag", "tanx出价" + ad.getBidInfo().getBidPrice() + " tanx实际价格：" + rewardAd.getEcpm());
                    // Each wrapper gets an empty request id and the cp label "tanxsdk".
                    rewardAd.setAdRequestId("");
                    rewardAd.setCp("tanxsdk");
                    holder.onAdLoaded(rewardAd);
                    holder.bindCallback(rewardAd);
                }
            }


            @Override
            public void onTimeOut() {
                YYLog.logD(TAG, "onTimeOut: ");
                // A timeout is reported like an error, with code -1 and message "time out".
                holder.onError(-1, "time out", request);
                holder.onFailed(-1, "time out", request);
            }


            @Override
            public void onRewardVideoCached(ITanxRewardExpressAd ad) {
                // 激励视频广告物料缓存成功回调
                YYLog.logD(TAG, "onRewardVideoCached: ");
            }
        }, 3000L);//3000为广告请求的超时时间
    }

}
