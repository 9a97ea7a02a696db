/*
 * Requests one ad of type 2 from the ad SDK for the slot's placeId and hands the result to an
 * InsertAdHolder, wrapped in an InteractionAdWrapper. Loading is asynchronous: the request is
 * built with a load listener and then sent through invokeADV. After the holder check, each failure
 * path calls holder.onError followed by holder.onFailed.
 */
package app.ad.interaction;

import android.content.Context;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import ad.request.AdRequest;
import app.ad.insert.InsertAdHolder;

public class RewardAdLoader {

    public void loadRewardAd(Context context, AdRequest adSlot, InsertAdHolder holder) {
        // Without a holder no result could be delivered, so nothing is requested.
        if (holder == null) {
            return;
        }

        AdRequestParam param = new AdRequestParam.Builder()

                .adslotID(adSlot.adContentItem.adContent.placeId)
                .adType(2)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject object) {
                        if (object == null) {
                            holder.onError(0, "object is null", adSlot);
                            holder.onFailed(0, "object is null", adSlot);
                            return;
                        }
                        // Before the holder sees the wrapper, it gets its price from the SDK's
                        // eCPM, fixed style, material, behavior and cp values, and the SDK request
                        // id.
                        InteractionAdWrapper wrapper = new InteractionAdWrapper(object, adSlot);
                        wrapper.setEcpm(object.getECPM());
                        wrapper.setAdStyle(11);
                        wrapper.setMaterial(4);
                        wrapper.setBehavior(0);
                        wrapper.setCp("qtt");
                        wrapper.setAdRequestId(object.getRequestId());
                        // The holder is told about the load before the wrapper is bound to it.
                        holder.onAdLoaded(wrapper);
                        holder.bindCore(wrapper);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // 加载失败
                        holder.onError(0, s, adSlot);
                        holder.onFailed(0, s, adSlot);
                    }
                }).build();

        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // createAdRequest can return null. That case goes through the same two holder callbacks as
        // a load failure.
        if (multiAdRequest == null) {
            holder.onError(0, "QTTReward: ad init error", adSlot);
            holder.onFailed(0, "QTTReward: ad init error", adSlot);
            return;
        }
        multiAdRequest.invokeADV(param);
    }
}
