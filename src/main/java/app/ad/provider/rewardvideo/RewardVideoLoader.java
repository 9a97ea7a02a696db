package app.ad.provider.rewardvideo;

import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMRewardAd;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;

/**
 * Loads one Domob reward video (DomobAdNetwork) and hands it to the holder as a DomobRewardVideo;
 * a failure reaches the holder through onError and then onFailed.
 */
public class RewardVideoLoader {

    public void load(Context context, final AdRequest adRequest, final RewardAdHolder holder) {
        if (context == null) {
            holder.onError(0, "context is null", adRequest);
            holder.onFailed(0, "context is null", adRequest);
            return;
        }
        DMAdConfig dmAdConfig = new DMAdConfig()
                .setRequestId(adRequest.requestId)
                .setCodeId(adRequest.adContentItem.adContent.placeId);

        DMAdSdk.getInstance().loadRewardVideoAd(context, dmAdConfig, new DMRewardAdListener() {
            @Override
            public void onLoadSuccess(DMRewardAd ad) {
                if (ad == null) {
                    holder.onError(0, "obj is null", adRequest);
                    holder.onFailed(0, "obj is null", adRequest);
                    return;
                }
                DomobRewardVideo rewardVideo = new DomobRewardVideo(ad, adRequest);
                // Style 11 marks a reward video (10 splash, 13 full-screen video).
                rewardVideo.setAdStyle(11);
                rewardVideo.setSortEcpm(4);
                rewardVideo.setBehavior(0);
                rewardVideo.setCp("domob");
                rewardVideo.setAdRequestId("");
                rewardVideo.setEcpm((int) ad.getBidPrice());
                holder.onAdLoaded(rewardVideo);
                holder.bindCallback(rewardVideo);
            }

            @Override
            public void onLoadFail(int errorCode, String message) {
                holder.onError(errorCode, message, adRequest);
                holder.onFailed(errorCode, message, adRequest);
            }
        });
    }
}
