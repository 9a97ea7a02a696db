/*
 * Loads a wall ad for a reward ad request and reports the outcome to a RewardAdHolder. Pool id,
 * countdown, reward duration and configured ecpm come from the request's content item. On success
 * the NativeWallAd is wrapped in a WallRewardAd, which gets fixed style, material, behavior and cp
 * values. It is then handed to the holder as ready, and its callbacks are bound. On failure the
 * holder receives both error calls with the same code and message.
 */
package app.wall.reward;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.listener.RewardAdHolder;
import ad.manager.AdManager;
import ad.request.AdRequest;
import app.wall.ad.loader.LoadListener;
import app.wall.ad.loader.WallNativeAdLoader;
import app.wall.ad.nativead.NativeWallAd;

public class WallRewardLoader {
    public final String tag = "YYWallReward";

    public void loadAd(Context context, AdRequest request, RewardAdHolder rewardAdHolder) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String s = "加载信息流墙 广告Key: " + request.adContentItem.adContent.extra
                    + " 代码位: " + request.adContentItem.adContent.placeId
                    + " 广告配置价格: " + request.adContentItem.getConfigEcpm()

                    + " 广告池Id: " + request.adContentItem.getPoolId()
                    + " 信息流墙倒计时: " + request.adContentItem.getCountDown()
                    + " 信息流墙奖励时长: " + request.adContentItem.getRewardDuration();
        }
        // The origin id is a fixed value and is not taken from the request.
        WallNativeAdLoader.loadPoolAds(context, request.adContentItem.getPoolId(), 667, request.adContentItem.getCountDown(),
                request.adContentItem.getRewardDuration(), new LoadListener() {
                    @Override
                    public void onAdLoaded(@NonNull NativeWallAd nativeWallAd) {
                        WallRewardAd wallRewardAd = new WallRewardAd(nativeWallAd, request);
                        wallRewardAd.setAdStyle(11);
                        wallRewardAd.setMaterial(4);
                        wallRewardAd.setBehavior(0);
                        wallRewardAd.setCp("yyxxq");
                        wallRewardAd.setAdRequestId("");
                        // The ecpm is set from the configured price on the request's content item.
                        wallRewardAd.setEcpm(request.adContentItem.getConfigEcpm());
                        // The holder gets the ad as ready first, and the callbacks are bound after
                        // that.
                        rewardAdHolder.onAdReady(wallRewardAd);
                        rewardAdHolder.bindCallback(wallRewardAd);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Both failure calls receive the same code, message and request,
                        // onLoadError first.
                        rewardAdHolder.onLoadError(errorCode, errorMsg, request);
                        rewardAdHolder.onLoadFail(errorCode, errorMsg, request);
                    }
                });
    }
}
