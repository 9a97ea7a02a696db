/*
 * Requests a single splash ad through the SDK's SplashAdLoad builder for the request's place id,
 * wraps the result in a SplashExpressAdWrapper tagged with fixed style values, the request id and
 * the eCPM, and hands it to the SplashAdRenderer. Success and failure both arrive through the load
 * listener, and each failure path reports to onAdFailed and then onLoadFailed with the same code
 * and message.
 */
package app.ad.splash2;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.splash.SplashAdLoad;

import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;
import ad.request.AdRequest;

public class SplashAdLoader {

    public void loadAd(Context context, AdRequest request, NativeViewFactory factory, SplashAdRenderer listener) {

        AdSlot slot = new AdSlot.Builder()
                .setSlotId(request.adContentItem.adContent.placeId)
                .setAdCount(1) //支持的广告数量
                .setLoadType(-1)  //开屏广告 -1
                .build();

        // 开屏广告 加载广告builder
        SplashAdLoad loadBuilder = new SplashAdLoad.Builder().setSplashAdLoadListener(new SplashAdLoadListener() {
            @Override
            public void onLoadSuccess(SplashExpressAd splashExpressAd) {
                // A success callback with no ad object is reported as a failure with code 0, and
                // the method returns before any wrapper is built.
                if (splashExpressAd == null) {
                    listener.onAdFailed(0, "null obj", request);
                    listener.onLoadFailed(0, "null obj", request);
                    return;
                }
                SplashExpressAdWrapper wrapper = new SplashExpressAdWrapper(splashExpressAd, request);
                wrapper.setFactory(factory);
                wrapper.setAdStyle(10);
                wrapper.setMaterial(4);
                wrapper.setBehavior(0);
                wrapper.setCp("honor");
                wrapper.setAdRequestId(splashExpressAd.getRequestId());
                // The cast drops any fraction, so an eCPM of 12.9 becomes 12.
                wrapper.setEcpm((int) splashExpressAd.getEcpm());

                listener.onAdLoaded(wrapper);
                listener.onSplashClose(wrapper);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Error codes arrive as strings: "40001" becomes 40001, while a non-numeric code
                // is caught and leaves ec at 0, though the message still carries the original code
                // text.
                int ec = 0;
                try {
                    ec = Integer.parseInt(errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onAdFailed(ec, errorCode + "-" + errorMessage, request);
                listener.onLoadFailed(ec, errorCode + "-" + errorMessage, request);
            }
        }).setAdSlot(slot).build();
        // 加载
        loadBuilder.loadAd();
    }
}
