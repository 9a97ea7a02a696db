/*
 * Requests one native ad of type 3 from the ad SDK for the request's placeId and delivers it to a
 * NativeAdClickBinder as a NativeAdWrapper. On load, the wrapper is set up with the view factory,
 * the requested ad style, material and click-action codes derived from the SDK object, the request
 * id and the eCPM. It is then passed to onAdLoaded and, as a one-element list, to bindClickViews.
 * SDK load failures reach both onError and onFailed.
 */
package app.ad.nativead2;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import java.util.ArrayList;
import java.util.List;

import ad.provider.qumeng.QumengAdUtils;
import ad.request.AdRequest;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import app.view.nativead.factory.NativeViewFactory;

public class NativeAdLoader {

    public void loadAd(AdRequest adRequest, NativeViewFactory viewFactory, NativeAdClickBinder clickBinder) {

        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(adRequest.adContentItem.adContent.placeId)
                .adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject object) {
                        if (object == null) {
                            // A null ad object is reported through onError only.
                            clickBinder.onError(0, "obj null", adRequest);
                            return;
                        }
                        NativeAdWrapper nativeObj = new NativeAdWrapper(object, adRequest);
                        nativeObj.setFactory(viewFactory);
                        // The ad style comes from the request, not from the SDK object.
                        nativeObj.setAdStyle(adRequest.requestAdType);
                        nativeObj.setMaterial(QumengAdUtils.getMaterialTypeCode(object));
                        nativeObj.setBehavior(QumengAdUtils.getClickActionCode(object));
                        nativeObj.setCp("qtt");
                        nativeObj.setAdRequestId(object.getRequestId());
                        nativeObj.setEcpm(object.getECPM());
                        clickBinder.onAdLoaded(nativeObj);
                        // bindClickViews takes a list, so the single loaded ad is put into a new
                        // one-element list.
                        List<NativeAd2> list = new ArrayList<>();
                        list.add(nativeObj);
                        clickBinder.bindClickViews(list);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // 加载失败
                        clickBinder.onError(0, s, adRequest);
                        clickBinder.onFailed(0, s, adRequest);
                    }
                }).build();

        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (multiAdRequest!=null) {
            multiAdRequest.invokeADV(param);
        }

    }
}
