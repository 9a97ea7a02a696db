/*
 * Loads one Sigmob splash ad for an AdRequest and hands the resulting SplashAd2 to a
 * SplashAdRenderer. loadAd derives the fetch delay from the slot's timeout, creates the SDK ad
 * with a listener, starts the load and then keeps the SDK ad in a weak reference. The success
 * callback reads it from there, wraps it, and stores the wrapper in a second weak reference that
 * the show, click and close callbacks use.
 */
package app.ad.sigmob.splash;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ad.config.AdSlotConfig;
import ad.request.AdRequest;
import app.ad.splash.SplashAdRenderer;
import app.view.nativead.factory.NativeViewFactory;

public class SplashLoader {

    public SplashLoader() {
    }

    public WeakReference<WindSplashAD> rawSplashAd;
    public WeakReference<SplashAd2> splashAd;

    public SplashAd2 getSplashAd() {
        if (splashAd != null) {
            return splashAd.get();
        }
        return null;
    }

    public void loadAd(Context con, AdRequest adRequest, final NativeViewFactory viewFactory, final SplashAdRenderer splashOp) {

        final AdSlotConfig reqInfo = adRequest.adContentItem.adContent;
        int timeout = reqInfo.loadTimeout;
        // A timeout of 3500 gives a delay of 3 seconds, 5 stays 5, and 0 or a negative value falls
        // back to 3.
        int delay = timeout;
        // values given in milliseconds are converted to seconds
        if (delay >= 1000) {
            delay = timeout / 1000;
        }
        if (delay <= 0) {
            delay = 3;
        }

        WindSplashAdRequest request = new WindSplashAdRequest(reqInfo.placeId, "", new HashMap<String, String>());
        request.setDisableAutoHideAd(true);
        request.setFetchDelay(delay);


        WindSplashAD rawObj = new WindSplashAD(request, new WindSplashADListener() {

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String s) {
                // Without an error object the failure is reported with code 0 and an empty
                // message. A null SDK message is also replaced by an empty string, so the renderer
                // never receives null.
                int ecode = 0;
                String emsg = "";
                if (windAdError != null) {
                    ecode = windAdError.getErrorCode();
                    emsg = windAdError.getMessage();
                    if (emsg == null) {
                        emsg = "";
                    }
                }
                splashOp.onError(ecode, emsg, adRequest);
                splashOp.onFailed(ecode, emsg, adRequest);
            }

            @Override
            public void onSplashAdLoadSuccess(String s) {
                WindSplashAD raw = rawSplashAd != null ? rawSplashAd.get() : null;
                // The load counts only if the SDK ad is still referenced and reports itself ready;
                // otherwise both onError and onFailed get "ad not ready".
                boolean isReady = raw != null && raw.isReady();
                if (isReady) {
                    SplashAd2 ad = new SplashAd2(raw, adRequest);
                    ad.setFactory(viewFactory);
                    ad.setAdStyle(10);
                    ad.setMaterial(4);
                    ad.setBehavior(0);
                    ad.setCp("sigmobsdk");
                    ad.setAdRequestId("");
                    // eCPM parsing: "150" gives 150, an empty value keeps 0, and a non-numeric one
                    // is caught and leaves 0.
                    int mPrice = 0;
                    try {
                        if (!TextUtils.isEmpty(raw.getEcpm())) {
                            mPrice = Integer.parseInt(raw.getEcpm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ad.setEcpm(mPrice);
                    // The wrapper is stored before the renderer hears of it, so later show, click
                    // and close callbacks can reach it. The renderer then receives onAdLoaded and
                    // onSplashClose in that order.
                    splashAd = new WeakReference<>(ad);
                    splashOp.onAdLoaded(ad);
                    splashOp.onSplashClose(ad);
                }
                if (!isReady) {
                    splashOp.onError(0, "ad not ready", adRequest);
                    splashOp.onFailed(0, "ad not ready", adRequest);
                }

            }

            @Override
            public void onSplashAdShow(String s) {
                // Show, click and close go to the current wrapper and are dropped once it has been
                // collected.
                if (getSplashAd() != null) {
                    getSplashAd().onAdExpose();
                }
            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String s) {

            }

            @Override
            public void onSplashAdClick(String s) {
                if (getSplashAd() != null) {
                    getSplashAd().notifyAdClick();
                }
            }

            @Override
            public void onSplashAdClose(String s) {
                if (getSplashAd() != null) {
                    getSplashAd().onAdClose();
                }
            }

            @Override
            public void onSplashAdSkip(String s) {

            }
        });

        // The slot's ecpmLevel is used as the bid floor, in CNY.
        rawObj.setBidFloor(adRequest.adContentItem.adContent.ecpmLevel);
        rawObj.setCurrency("CNY");
        rawObj.loadAd();

        // The reference is set after loadAd() is called, and the success callback reads it to find
        // the SDK ad.
        rawSplashAd = new WeakReference<>(rawObj);
    }
}
