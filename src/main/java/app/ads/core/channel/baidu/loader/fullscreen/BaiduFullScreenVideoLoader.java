package app.ads.core.channel.baidu.loader.fullscreen;

import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;

import ad.request.AdRequest;
import app.ad.insert.InsertAdHolder;
import app.ads.channel.baidu.BaiduAdUtils;

/**
 * Loads one Baidu full-screen video for BaiduAdProvider and hands it to the holder as a
 * BaiduFullScreenVideo once its video is downloaded; a failure reaches the holder through onError
 * and then onFailed.
 */
public class BaiduFullScreenVideoLoader {
    public FullScreenVideoAd videoAd;
    public BaiduFullScreenVideo adapter;

    public void loadAd(Context context, final AdRequest adRequest, final InsertAdHolder holder) {
        videoAd = new FullScreenVideoAd(context, adRequest.adContentItem.adContent.placeId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String msg) {
                holder.onError(0, msg, adRequest);
                holder.onFailed(0, msg, adRequest);
            }

            @Override
            public void onVideoDownloadSuccess() {
                adapter.setEcpm(BaiduAdUtils.parseEcpm(videoAd.getECPMLevel()));
                holder.onAdLoaded(adapter);
                holder.bindCore(adapter);
            }

            @Override
            public void onVideoDownloadFailed() {
                holder.onError(0, "video download failed", adRequest);
                holder.onFailed(0, "video download failed", adRequest);
            }

            @Override
            public void onAdShow() {
                adapter.onAdExpose();
            }

            @Override
            public void onAdClick() {
                adapter.onAdClick();
            }

            @Override
            public void onAdSkip(float progress) {
            }

            @Override
            public void playCompletion() {
            }

            @Override
            public void onAdClose(float progress) {
                adapter.onAdClose();
            }
        }, false);
        // The adapter exists before load(), since the callbacks use it.
        adapter = new BaiduFullScreenVideo(videoAd, adRequest);
        // Style 13 marks a full-screen video (11 reward video, 10 splash).
        adapter.setAdStyle(13);
        adapter.setMaterial(4);
        adapter.setBehavior(0);
        adapter.setCp("baidu");
        adapter.setAdRequestId("");

        videoAd.setAppSid(adRequest.adContentItem.adContent.appKey);
        videoAd.setRequestParameters(BaiduAdUtils.buildRequestParameters(
                new RequestParameters.Builder(), adRequest.siteId, adRequest.adContentItem.isBidding()));
        videoAd.setBidFloor(adRequest.adContentItem.getBidFloor());
        videoAd.load();
    }
}
