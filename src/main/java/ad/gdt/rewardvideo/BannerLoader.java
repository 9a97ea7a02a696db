/*
 * Loads a reward video ad through the ad SDK and passes the wrapped result to a RewardAdHolder.
 * The SDK ad is created with a listener, then a GdtRewardVideoAd wrapper is built, and only then
 * does loadAD start, because the callbacks use adWrapper. On load the wrapper receives the request
 * id and eCPM before the holder gets it. Exposure, reward, click and close events go to the
 * wrapper, and errors go to the holder.
 */
package ad.gdt.rewardvideo;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;

public class BannerLoader {

    public RewardVideoAD rewardVideoAd;
    public GdtRewardVideoAd adWrapper;

    public void load(Context context, final AdRequest adRequest, final RewardAdHolder holder) {

        rewardVideoAd = new RewardVideoAD(context, adRequest.adContentItem.adContent.placeId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // Request id and eCPM are read from the SDK ad here, replacing the empty id set in
                // load.
                adWrapper.setAdRequestId(GDTUtils.getRequestId(rewardVideoAd.getExtraInfo()));
                adWrapper.setEcpm(rewardVideoAd.getECPM());
                holder.onAdLoaded(adWrapper);
                holder.bindCallback(adWrapper);
            }

            //视频素材缓存成功，可在此回调后进行广告展示
            @Override
            public void onVideoCached() {
            }
            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                adWrapper.onAdExpose();
            }

            public void onReward(Map<String, Object> arg0) {
                adWrapper.notifyReward();
            }


            @Override
            public void onADClick() {
                adWrapper.onAdClick();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                adWrapper.onAdClose();
            }

            @Override
            public void onError(AdError adError) {
                // Both onLoadError and onLoadFailed are called, in that order, with the SDK's code
                // and message.
                holder.onLoadError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                holder.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
            }
        });

        adWrapper = new GdtRewardVideoAd( rewardVideoAd, adRequest);
        adWrapper.setAdStyle(11);
        adWrapper.setMaterial(4);
        adWrapper.setBehavior(0);
        adWrapper.setCp("guangdiantong");
        adWrapper.setAdRequestId("");

        rewardVideoAd.loadAD();
    }
}
