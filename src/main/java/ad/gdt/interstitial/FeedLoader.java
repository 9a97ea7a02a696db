/*
 * Loads an interstitial ad through the ad SDK and reports the outcome to an InsertAdHolder. load
 * builds the SDK ad with an anonymous listener and sets muted video options. It then creates a
 * GdtInterstitialAd wrapper around the ad and only afterwards starts the fetch, so the listener
 * callbacks, which dereference adWrapper, find it assigned. A successful render fills the
 * wrapper's request id and eCPM before handing it to the holder, and exposure, click and close
 * events are forwarded to the wrapper. The latest SDK ad and wrapper sit in public fields, so a
 * second load call replaces both.
 */
package ad.gdt.interstitial;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import app.ad.insert.InsertAdHolder;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;
import app.ads.sdk.channel.gdt.download.DownloadConfirmHelper;

public class FeedLoader {

    public UnifiedInterstitialAD interstitialAd;
    public GdtInterstitialAd adWrapper;

    public void load(Context context, final AdRequest adRequest, final InsertAdHolder holder) {

        // The context is cast to Activity, so callers must pass an Activity or this throws
        // ClassCastException.
        interstitialAd = new UnifiedInterstitialAD((Activity) context, adRequest.adContentItem.adContent.placeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (interstitialAd == null) return;
                // The download confirmation listener is attached only when the request reports the
                // SDK as ready and the content item asks for confirmation.
                if (adRequest.isSdkReady && adRequest.adContentItem.needDownloadConfirm()) {
                    interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // Failures reach the holder twice, onLoadError first and then onLoadFailed, with
                // the same code and message.
                holder.onLoadError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                holder.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
            }

            @Override
            public void onRenderSuccess() {
                // The request id comes from the SDK's extra info, so it can only be read once
                // rendering has produced the ad; it overwrites the empty id set in load.
                adWrapper.setAdRequestId(GDTUtils.getRequestId(interstitialAd.getExtraInfo()));
                adWrapper.setEcpm(interstitialAd.getECPM());
                holder.onAdLoaded(adWrapper);
                holder.bindCore(adWrapper);
            }

            @Override
            public void onRenderFail() {
                // A render failure carries no SDK error, so code 0 with a fixed message is
                // reported through both holder callbacks.
                holder.onLoadError(0, "Render Fail", adRequest);
                holder.onLoadFailed(0, "Render Fail", adRequest);
            }

            @Override
            public void onADExposure() {
                adWrapper.onAdExpose();
            }

            @Override
            public void onADClicked() {
                adWrapper.onAdClick();
            }

            @Override
            public void onADLeftApplication() {
            }


            @Override
            public void onADClosed() {
                adWrapper.onAdClose();
            }

            @Override
            public void onADOpened() {
            }

        });

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .setDetailPageMuted(true)
                .build();
        interstitialAd.setVideoOption(videoOption);

        adWrapper = new GdtInterstitialAd(interstitialAd, adRequest);
        adWrapper.setAdStyle(13);
        adWrapper.setMaterial(4);
        adWrapper.setBehavior(0);
        adWrapper.setCp("guangdiantong");
        adWrapper.setAdRequestId("");

        // way 2 selects full-screen loading; GdtInterstitialAd.showAd checks the same field to
        // pick the matching show call.
        if (adRequest.way == 2) {
            interstitialAd.loadFullScreenAD();
        } else {
            interstitialAd.loadAD();
        }

    }
}
