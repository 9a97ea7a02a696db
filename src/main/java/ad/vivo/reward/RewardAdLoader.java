/*
 * Builds vivo reward-video request parameters from the slot's config, creates the SDK ad with a
 * listener, wraps it in a RewardAdWrapper and starts loading. SDK callbacks go two ways: ready and
 * failure go to the caller's RewardAdHolder, and show, close, click and reward go to the wrapper.
 * The wrapper field is assigned after the SDK ad is built but before loadAd, so the callbacks that
 * read it find it set. Both fields are overwritten on each call, so one loader instance only
 * tracks its latest request.
 */
package ad.vivo.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.config.AdSlotConfig;
import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.ad.vivo.VivoAdUtils;

public class RewardAdLoader {

    /**
     * Latest SDK ad; onAdReady reads its bid price through this field, so it must stay assigned
     * until the ready callback arrives.
     */
    public UnifiedVivoRewardVideoAd rewardAd;
    public RewardAdWrapper wrapper;

    public void loadRewardAd(Context context, final AdRequest adSlot, final RewardAdHolder listener) {
        // instanceof is false for null as well, so a null context also takes this path. The holder
        // is told twice, onError then onFailed, with code 0, and no SDK ad is created.
        if (!(context instanceof Activity)) {
            listener.onError(0, "context null or context is not Activity", adSlot);
            listener.onFailed(0, "context null or context is not Activity", adSlot);
            return;
        }

        AdSlotConfig adSlotConfig = adSlot.adContentItem.adContent;
        int timeout = adSlotConfig.loadTimeout;
        // A non-positive timeout falls back to 3000 ms: loadTimeout 0 gives 3000, while 1500 stays
        // 1500.
        if (adSlotConfig.loadTimeout <= 0) {
            timeout = 3000;
        }
        AdParams.Builder builder = new AdParams.Builder(adSlotConfig.placeId)
                .setFetchTimeout(timeout);

        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            builder.setWxAppid("YOUR_WX_APP_ID");
        }
        BackUrlInfo backUrlInfo = new BackUrlInfo("","");
        builder.setBackUrlInfo(backUrlInfo);
        builder.setFloorPrice(adSlot.adContentItem.getFloorPrice());
        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            builder.setWxAppid("YOUR_WX_APP_ID");
        }
        // 通过设置AdParams对象请求广告。
        AdParams adParams = builder.build();

        VivoAdUtils.logFloorPriceWithTag(adParams,"信息流",adSlot.adContentItem.adContent);

        rewardAd = new UnifiedVivoRewardVideoAd(context, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                // Loaded is reported only when the wrapper exists. The wrapper gets the SDK's
                // price as its eCPM before the holder sees it, and then the holder binds its
                // callbacks to the same wrapper.
                if (listener != null && wrapper != null) {
                    wrapper.setEcpm(rewardAd.getPrice());
                    listener.onAdLoaded(wrapper);
                    listener.bindCallback(wrapper);
                }
            }

            @Override
            public void onAdShow() {
                if (wrapper != null) {
                    wrapper.onAdExpose();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // Failures reach the holder with the SDK's code and message, in the same
                // onError-then-onFailed order as the context check above.
                if (listener != null) {
                    listener.onError(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
                    listener.onFailed(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
                }
            }

            @Override
            public void onAdClose() {
                if (wrapper != null) {
                    wrapper.onAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (wrapper != null) {
                    wrapper.notifyAdClick();
                }
            }

            @Override
            public void onRewardVerify() {
                if (wrapper != null) {
                    wrapper.notifyReward();
                }
            }
        });
        // Created after the SDK ad so it can hold it, and before loadAd so the callbacks find it
        // non-null.
        wrapper = new RewardAdWrapper(rewardAd, adSlot);
        wrapper.setAdStyle(11);
        wrapper.setMaterial(4);
        wrapper.setBehavior(0);
        wrapper.setCp("vivo");
        wrapper.setAdRequestId("");
        // 调用loadAd()广告加载接口。
        rewardAd.loadAd();
    }

}
