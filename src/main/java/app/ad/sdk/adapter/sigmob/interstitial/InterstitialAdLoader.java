/*
 * Loads one Sigmob interstitial for a slot and passes its lifecycle to an InsertAdHolder. loadAd
 * configures the request with lock-screen display off and keep-on enabled, registers a listener,
 * sets the bid floor and starts the load. Only then does it store the SDK object in
 * interstitialAdRef. On load success, the listener wraps that stored object in a
 * SigmobInterstitialAd, keeps the wrapper in adRef and hands it to the holder. Later show, click
 * and close events look the wrapper up through adRef, while load and preload failures report both
 * onLoadError and onLoadFailed.
 */
package app.ad.sdk.adapter.sigmob.interstitial;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ad.manager.AdManager;
import app.ad.insert.InsertAdHolder;
import ad.request.AdRequest;

public class InterstitialAdLoader {

    /**
     * Read by the success callback. If it is null or cleared, the callback reports a code 0 "null
     * obj" failure instead of an ad.
     */
    public WeakReference<WindNewInterstitialAd> interstitialAdRef;

    /**
     * Points to the latest wrapper. Events that arrive after it is collected are dropped.
     */
    public WeakReference<SigmobInterstitialAd> adRef;

    /**
     * Returns null before any successful load or once the weak reference is cleared, and callers
     * skip the event in that case.
     */
    private SigmobInterstitialAd currentAd() {
        SigmobInterstitialAd interstitialAd = null;
        if (adRef != null) {
            interstitialAd = adRef.get();
        }
        return interstitialAd;
    }

    public void loadAd(AdRequest adRequestItem, InsertAdHolder adHolder) {
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(adRequestItem.adContentItem.adContent.placeId, "", new HashMap<>());
        request.setEnableScreenLockDisPlayAd(false);
        request.setEnableKeepOn(true);

        WindNewInterstitialAd interstitialAd = new WindNewInterstitialAd(request);
        interstitialAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                WindNewInterstitialAd interstitialAd1 = null;
                if (interstitialAdRef != null) {
                    interstitialAd1 = interstitialAdRef.get();
                }
                // This branch is reached when success fires before interstitialAdRef is assigned
                // below, or after the SDK object was collected.
                if (interstitialAd1 == null) {
                    adHolder.onLoadError(0, "null obj", adRequestItem);
                    adHolder.onLoadFailed(0, "null obj", adRequestItem);
                    return;
                }
                SigmobInterstitialAd nativeAd = new SigmobInterstitialAd(interstitialAd1, adRequestItem);
                // Every interstitial gets the same fixed style 13, material 4 and behavior 0.
                nativeAd.setAdStyle(13);
                nativeAd.setMaterial(4);
                nativeAd.setBehavior(0);
                int ecpm = 0;
                // Same parsing rule as the native loader: empty or non-integer ecpm leaves 0, and
                // "500" gives 500.
                try {
                    if (!TextUtils.isEmpty(interstitialAd1.getEcpm())) {
                        ecpm = Integer.parseInt(interstitialAd1.getEcpm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nativeAd.setEcpm(ecpm);
                nativeAd.setCp("sigmobsdk");
                nativeAd.setAdRequestId("");
                // Stored before the holder callbacks, so show or click events triggered from them
                // can already find the wrapper.
                adRef = new WeakReference<>(nativeAd);
                adHolder.onAdLoaded(nativeAd);
                adHolder.bindCore(nativeAd);
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {
                adHolder.onLoadError(0, s, adRequestItem);
                adHolder.onLoadFailed(0, s, adRequestItem);

            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                // Load errors build a debug message and are reported to the holder as a load
                // failure.
                if (AdManager.getInstance().getPlatConfig().isDebug() && windAdError != null) {

                    String msg = "onInterstitialAdLoadError msg: " + windAdError.getMessage() + " code: " + windAdError.getErrorCode() + " s: " +s;

                }
                // Without an error object, code is 0 and the message is the SDK's string argument.
                // Otherwise both come from the error, and that message may be null.
                int code = windAdError != null ? windAdError.getErrorCode() : 0;
                String message = windAdError != null ? windAdError.getMessage() : s;
                adHolder.onLoadError(code, message, adRequestItem);
                adHolder.onLoadFailed(code, message, adRequestItem);
            }

            @Override
            public void onInterstitialAdShow(String s) {
                SigmobInterstitialAd interstitialAd = currentAd();
                if (interstitialAd != null) {
                    interstitialAd.onAdExpose();
                }
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                SigmobInterstitialAd interstitialAd = currentAd();
                if (interstitialAd != null) {
                    interstitialAd.onAdClick();
                }
            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {

            }

            @Override
            public void onInterstitialAdClosed(String s) {
                SigmobInterstitialAd interstitialAd = currentAd();
                if (interstitialAd != null) {
                    interstitialAd.onAdClose();
                }
            }
        });
        interstitialAd.setBidFloor(adRequestItem.adContentItem.adContent.ecpmLevel);
        interstitialAd.loadAd();
        // Assigned after loadAd returns. The success callback depends on this being set before it
        // runs.
        interstitialAdRef = new WeakReference<>(interstitialAd);
    }
}
