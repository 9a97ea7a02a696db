/*
 * Requests native ads from the vivo SDK for one slot and turns the first usable response into a
 * VivoNativeAdWrapper for the holder. loadNativeAd builds NativeAdParams from the slot config and
 * the bid floor, creates the wrapper empty, then starts VivoNativeAd with a listener. onADLoaded
 * fills the wrapper and hands it to the holder, while show, click and close events go to that same
 * wrapper. Failures reach the holder through onError followed by onFailed.
 */
package app.ad.vivo.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdSlotConfig;
import app.ad.core.base.NativeAdClickBinder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.vivo.VivoAdUtils;

public class VivoNativeAdLoader {

    public VivoNativeAdLoader() {
    }

    public void loadNativeAd(Context context,
                                AdRequest adContentItem,
                                NativeViewFactory adProvider,
                                NativeAdClickBinder adHolder) {
        AdSlotConfig slotConfig = adContentItem.adContentItem.adContent;
        int reqCount = slotConfig.reqCount;
        // A count of 0 or below becomes 1, so the request always asks for at least one ad; a count
        // of 3 stays 3.
        reqCount = reqCount <= 0 ? 1: reqCount;

        NativeAdParams.Builder builder = new NativeAdParams.Builder(slotConfig.placeId)
                .setAdCount(reqCount)
                .setFloorPrice(adContentItem.adContentItem.getBidFloor());
//              设置当前 App 的微信 id，若当前 App 没有微信小程序，不用设置
        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            builder.setWxAppId("YOUR_WX_APP_ID");
        }
        NativeAdParams nativeAdParams = builder.build();

        VivoAdUtils.logFloorPrice(nativeAdParams, adContentItem.adContentItem.adContent);
        // The wrapper exists before loading so the listener's show, click and close callbacks can
        // refer to it; it holds no NativeResponse until onADLoaded sets one.
        VivoNativeAdWrapper nativeAdWrapper = new VivoNativeAdWrapper(null, adContentItem);

        // context must be an Activity, since this cast throws ClassCastException for any other
        // Context.
        new VivoNativeAd((Activity) context, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {

                if(list != null && list.size() > 0) {
                    NativeResponse nativeResponse = null;
                    // Only the first response whose material mode is not -1 is kept, even when
                    // several ads were requested; for example, modes [-1, 3, 4] select the ad with
                    // mode 3.
                    for (NativeResponse nativeAd: list){
                        if(nativeAd.getMaterialMode() != -1){
                            nativeResponse = nativeAd;
                            break;
                        }
                    }
                    if(nativeResponse == null){
                        // When every response has mode -1, both error callbacks fire with code
                        // 20009 and nothing is loaded.
                        adHolder.onError(20009, "invalid_ad", adContentItem);
                        adHolder.onFailed(20009, "invalid ad", adContentItem);
                        return;
                    }

                    List nativeAdWrappers = new ArrayList<>();
                    nativeAdWrapper.setNativeAd(nativeResponse);
                    nativeAdWrapper.setFactory(adProvider);
                    nativeAdWrapper.setAdStyle(adContentItem.requestAdType);
                    // Material is 2 for modes 4 and 5, which later makes the wrapper's
                    // bindClickViews register the ad as video.
                    nativeAdWrapper.setMaterial(VivoAdUtils.getMaterialType(nativeResponse));
                    nativeAdWrapper.setBehavior(VivoAdUtils.getAdTypeCode(nativeResponse));
                    nativeAdWrapper.setCp("vivo");
                    nativeAdWrapper.setAdRequestId("");
                    nativeAdWrapper.setEcpm(nativeResponse.getPrice());
                    nativeAdWrappers.add(nativeAdWrapper);
                    // The holder first receives the wrapper alone, then a one-element list for
                    // binding click views.
                    adHolder.onAdLoaded(nativeAdWrapper);
                    adHolder.bindClickViews(nativeAdWrappers);
                }else {
                    // A null or empty list is reported with code 0 and an empty message.
                    adHolder.onError(0, "", adContentItem);
                    adHolder.onFailed(0, "", adContentItem);
                }
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                nativeAdWrapper.onAdExpose();
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                nativeAdWrapper.onAdClick();
            }

            @Override
            public void onAdClose() {
                nativeAdWrapper.onAdClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                adHolder.onError(adError.getErrorCode(), adError.getErrorMsg(), adContentItem);
                adHolder.onFailed(adError.getErrorCode(), adError.getErrorMsg(), adContentItem);
            }
        }).loadAd();
    }

}
