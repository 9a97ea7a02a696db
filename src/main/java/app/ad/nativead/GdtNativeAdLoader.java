/*
 * Requests self-rendered native ads for the placement named in an AdRequest through the SDK's
 * NativeUnifiedAD, wraps each returned item as a GDTNativeFeedObj and reports through the
 * NativeAdClickBinder. A failure, whether the SDK reports no ad or returns a null or empty list,
 * calls onError and then onFailed with the same code and message. On success each wrapped ad goes
 * to onAdLoaded one at a time. After the loop the whole batch goes once to bindClickViews. The
 * number of ads requested comes from the placement config, with a floor of one.
 */
package app.ad.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.evveza.ad.partner.guangdiantong.feed.GDTNativeFeedObj;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.base.NativeAdClickBinder;
import app.ad.core.base.NativeAd2;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;
import ad.gdt.GDTUtils;
import ad.manager.AdManager;

public class GdtNativeAdLoader {

    public void loadAd(Context context, AdRequest adRequest, NativeViewFactory viewFactory, NativeAdClickBinder listener){
        // The callbacks run only after loadData at the end of this method, and they capture
        // adRequest, viewFactory and listener so every result is tied back to this request.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, adRequest.adContentItem.adContent.placeId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                listener.onFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list counts as failure with code 0 and message "list null",
                // reported the same two ways as onNoAD.
                if (list == null || list.isEmpty()) {
                    listener.onError(0,"list null", adRequest);
                    listener.onFailed(0,"list null", adRequest);
                    return;
                }
                List<NativeAd2> nativeAd2s = new ArrayList<>();
                for (NativeUnifiedADData data : list) {
                    GDTNativeFeedObj nativeAd2 = new GDTNativeFeedObj(data, adRequest);
                    nativeAd2.setFactory(viewFactory);
                    // The style is picked per item: when GDTUtils judges the item's picture to
                    // have a banner ratio, that overrides the style the request asked for;
                    // otherwise requestAdType is kept.
                    boolean bannerRatio = GDTUtils.isBannerRatio(data);
                    if (bannerRatio) {
                        // banner ad type
                        nativeAd2.setAdStyle(65);
                    } else {
                        nativeAd2.setAdStyle(adRequest.requestAdType);
                    }
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String appInfo = "onADLoaded 111 title: " + data.getTitle()
                                + " desc: " + data.getDesc()
                                + " width: " + data.getPictureWidth()
                                + " height: " + data.getPictureHeight()
                                + " img: " + data.getImgUrl();
                        for (String img : data.getImgList()) {
                            String itemInfo = "onADLoaded 222 title: " + data.getTitle()
                                    + " desc: " + data.getDesc()
                                    + " width: " + data.getPictureWidth()
                                    + " height: " + data.getPictureHeight()
                                    + " img: " + img;
                        }
                    }
                    // The sort value is taken from the item's material type, while the item's own
                    // eCPM is stored separately a few lines below.
                    nativeAd2.setSortEcpm(GDTUtils.getMaterialType(data));
                    nativeAd2.setBehavior(GDTUtils.getAppAdTypeCode(data));
                    nativeAd2.setCp("guangdiantong");
                    nativeAd2.setSelfRender(true);
                    // The request id is pulled out of the SDK item's extra info by GDTUtils.
                    nativeAd2.setAdRequestId(GDTUtils.getRequestId(data.getExtraInfo()));
                    nativeAd2.setEcpm(data.getECPM());
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String itemInfo = "自渲染" +
                                " 广告标题: " + nativeAd2.getTitle() +
                                " 广告描述: " + nativeAd2.getDesc() +
                                " 星河唯一请求Id: " + nativeAd2.getAdContent().getRequest().requestId +
                                " 应用Id: " + nativeAd2.getAdContent().getRequest().adContentItem.adContent.appKey +
                                " 代码位: " + nativeAd2.getAdContent().getRequest().adContentItem.adContent.placeId;
                    }
                    // Each ad is reported as soon as it is built, so listeners see items before
                    // the batch is complete; bindClickViews then receives them all in arrival
                    // order.
                    listener.onAdLoaded(nativeAd2);
                    nativeAd2s.add(nativeAd2);
                }
                listener.bindClickViews(nativeAd2s);
            }
        });
        // The video length limits are set before loadData so they apply to this request.
        nativeUnifiedAD.setMaxVideoDuration(300);
        nativeUnifiedAD.setMinVideoDuration(1);
        // For example, a reqCount of 0 or -3 becomes 1, while a reqCount of 3 asks the SDK for
        // three ads.
        int count = adRequest.adContentItem.adContent.reqCount;
        if(count <= 0){
            count = 1;
        }
        nativeUnifiedAD.loadData(count);
    }
}
