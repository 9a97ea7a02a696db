/*
 * Builds a Baidu RewardVideoAd for the request's placement, wraps it in a BaiduRewardVideo, and
 * relays SDK events to that wrapper or to the holder. Success is signalled on video download
 * rather than in onAdLoaded: at that point the ECPM is set and the holder receives the wrapper.
 * Both fields are assigned before load() is called, and the listener callbacks read them.
 */
package app.ad.baidu.reward;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.ads.channel.baidu.BaiduAdUtils;

public class RewardVideoLoader {
    /**
     * Both fields are reassigned on every load call, and the listener reads them through the
     * loader. A second load therefore points callbacks from the earlier SDK ad at the newer
     * wrapper.
     */
    public RewardVideoAd loadRewardVideo;
    public BaiduRewardVideo adapterRewardVideo;

    public void load(Context activityContext, final AdRequest adRequest, final RewardAdHolder pageAdListener) {
        loadRewardVideo = new RewardVideoAd(activityContext, adRequest.adContentItem.adContent.placeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                adapterRewardVideo.onAdExpose();
            }

            @Override
            public void onAdClick() {
                adapterRewardVideo.notifyAdClick();
            }

            @Override
            public void onAdClose(float v) {
                adapterRewardVideo.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                // Load failure reports code 0 with the SDK message to both onError and onFailed;
                // download failure below uses the same pair.
                pageAdListener.onError(0, s, adRequest);
                pageAdListener.onFailed(0, s, adRequest);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The ECPM level is read only once the video has downloaded, and it is stored on
                // the wrapper before the holder sees it.
                adapterRewardVideo.setEcpm(BaiduAdUtils.parseEcpm(loadRewardVideo.getECPMLevel()));
                pageAdListener.onAdLoaded(adapterRewardVideo);
                pageAdListener.bindCallback(adapterRewardVideo);
            }

            @Override
            public void onVideoDownloadFailed() {
                pageAdListener.onError(0, "video download failed", adRequest);
                pageAdListener.onFailed(0, "video download failed", adRequest);
            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                // When verification is false, notifyReward is not called and the outcome is
                // reported as a video error instead.
                if (rewardVerify) {
                    adapterRewardVideo.notifyReward();
                } else {
                    adapterRewardVideo.notifyVideoError(0, "rewardVerify is false");
                }
            }
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdSkip(float v) {

            }

        }, false);
        adapterRewardVideo = new BaiduRewardVideo(loadRewardVideo, adRequest);
        // These settings are the same on every load; none of them comes from adRequest.
        adapterRewardVideo.setAdStyle(11);
        adapterRewardVideo.setSortEcpm(4);
        adapterRewardVideo.setBehavior(0);
        adapterRewardVideo.setCp("baidu");
        adapterRewardVideo.setAdRequestId("");

        // The request parameters depend on whether the request's content item is a bidding slot.
        RequestParameters requestParameters = BaiduAdUtils.buildRequestParameters(
                new RequestParameters.Builder(), 667, adRequest.adContentItem.isBidding());
        loadRewardVideo.setAppSid(adRequest.adContentItem.adContent.appKey);
        loadRewardVideo.setRequestParameters(requestParameters);
        loadRewardVideo.setBidFloor(adRequest.adContentItem.getBidFloor());
        // The app id, request parameters and bid floor must all be set before load(), which starts
        // the request; its outcome arrives only through the listener above.
        loadRewardVideo.load();
    }
}
