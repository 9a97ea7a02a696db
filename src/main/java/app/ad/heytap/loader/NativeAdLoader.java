/*
 * Requests HeyTap native ads for a slot and hands them to the click binder. loadAd builds a
 * NativeAdvanceAd from the slot's placement id with a load listener and then starts the request,
 * so results arrive only through that listener. A non-empty result is wrapped ad by ad into
 * HeytapNativeAd objects, and each is announced with onAdCreated. The whole list is then passed
 * once to bindClickViews.
 */
package app.ad.heytap.loader;

import android.content.Context;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import app.ad.heytap.CreativeTypeMapper;

public class NativeAdLoader {
    public void loadAd(Context context, AdRequest slot, NativeViewFactory provider,
                        NativeAdClickBinder clickBinder) {
        NativeAdvanceAd nativeAdAd = new NativeAdvanceAd(context, slot.adContentItem.adContent.placeId,
                new INativeAdvanceLoadListener() {
                    @Override
                    public void onAdSuccess(List<INativeAdvanceData> list) {
                        // A null or empty list counts as a failure with code 0 and message list
                        // null. It is sent both as an error and as a fail report, and no ad is
                        // created.
                        if (list == null || list.size() <= 0) {
                            clickBinder.onAdError(0, "list null", slot);
                            clickBinder.reportFail(0, "list null", slot);
                            return;
                        }
                        List<NativeAd2> ads = new ArrayList<>();
                        for (INativeAdvanceData ad : list) {
                            HeytapNativeAd oppoNativeAd = new HeytapNativeAd(ad, slot);
                            oppoNativeAd.setFactory(provider);
                            oppoNativeAd.setAdStyle(slot.requestAdType);
                            // The material code from CreativeTypeMapper later decides whether
                            // HeytapNativeAd binds a video MediaView.
                            oppoNativeAd.setMaterial(CreativeTypeMapper.mapCreativeType(ad));
                            oppoNativeAd.setBehavior(12);
                            oppoNativeAd.setCp("oppo");
                            oppoNativeAd.setAdRequestId("");
                            // The SDK's eCPM is stored on the wrapper and is also set back on the
                            // SDK object as its bid eCPM.
                            oppoNativeAd.setEcpm(ad.getECPM());

                            ad.setBidECPM(ad.getECPM());
                            ads.add(oppoNativeAd);
                            clickBinder.onAdCreated(oppoNativeAd);
                        }

                        // This runs after the loop, so onAdCreated has already been called for
                        // every ad in the list.
                        clickBinder.bindClickViews(ads);
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        // Failures pass the SDK's code and message unchanged to both the error
                        // callback and the fail report.
                        clickBinder.onAdError(code, msg, slot);
                        clickBinder.reportFail(code, msg, slot);
                    }
                });
        // The request starts only here, after the listener is in place.
        nativeAdAd.loadAd();
    }
}
