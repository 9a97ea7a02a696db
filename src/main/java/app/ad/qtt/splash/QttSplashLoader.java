/*
 * Requests a Qumeng splash ad (ad type 6) for the placement in the AdRequest and reports the
 * result to a SplashAdRenderer. A loaded object is wrapped in QttSplashAd with the view factory,
 * style, material, behavior, provider "qtt", request id and eCPM, then passed to onAdLoaded
 * followed by onSplashClose. Failures from the SDK or a missing request call onError then onFailed
 * with code 0 and a message.
 */
package app.ad.qtt.splash;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import app.ad.splash.SplashAdRenderer;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public class QttSplashLoader {

    public QttSplashLoader() {
    }

    public void loadAd(final AdRequest adContent, NativeViewFactory viewFactory, SplashAdRenderer listener) {
        // Any exception while building or sending the request is printed and swallowed; in that
        // case the renderer receives no callback.
        try {
            AdRequestParam adRequestParam = new AdRequestParam.Builder()
                    .adslotID(adContent.adContentItem.adContent.placeId)
                    .adType(6)
                    .adLoadListener(new AdRequestParam.ADLoadListener() {
                        @Override
                        public void onADLoaded(IMultiAdObject adObject) {
                            // A null object on the success path is reported as a failure, so the
                            // renderer still gets exactly one outcome.
                            if (adObject == null) {
                                listener.onError(0, "response null", adContent);
                                listener.onFailed(0, "response null", adContent);
                                return;
                            }
                            QttSplashAd nativeAdQttSdk = new QttSplashAd(adObject, adContent);
                            // The factory must be set here because the wrapper is created inside
                            // the callback, where no other path supplies it.
                            nativeAdQttSdk.setFactory(viewFactory);
                            nativeAdQttSdk.setAdStyle(10);
                            nativeAdQttSdk.setMaterial(4);
                            nativeAdQttSdk.setBehavior(0);
                            nativeAdQttSdk.setCp("qtt");
                            nativeAdQttSdk.setAdRequestId(adObject.getRequestId());
                            nativeAdQttSdk.setEcpm(adObject.getECPM());
                            // onAdLoaded is called before onSplashClose, so the renderer receives
                            // the ad before the close callback.
                            listener.onAdLoaded(nativeAdQttSdk);
                            listener.onSplashClose(nativeAdQttSdk);
                        }

                        @Override
                        public void onAdFailed(String reason) {
                            listener.onError(0, reason, adContent);
                            listener.onFailed(0, reason, adContent);
                        }
                    })
                    .build();
            // A null request from the SDK manager is reported instead of being dereferenced, and
            // no request is sent.
            IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
            if (request == null) {
                listener.onError(0, "request null", adContent);
                listener.onFailed(0, "request null", adContent);
                return;
            }
            request.invokeADV(adRequestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
