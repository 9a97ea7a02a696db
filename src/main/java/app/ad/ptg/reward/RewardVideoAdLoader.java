/*
 * Requests a reward video for the placement id in an AdRequest and reports the result to a
 * RewardAdHolder. On failure the holder gets onLoadError then onLoadFailed. On success the SDK ad
 * is wrapped in a PtgRewardVideoAdWrapper and tagged with fixed style, material and behavior
 * values and its eCPM. It is then passed to onAdLoaded before bindCallback.
 */
package app.ad.ptg.reward;

import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import ad.request.AdRequest;
import ad.listener.RewardAdHolder;

public class RewardVideoAdLoader {

    public void load(Context context, AdRequest adRequest, RewardAdHolder holder) {

        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.adContent.placeId)
                .build();
        PtgAdSdk.get().loadRewardVideoAd(context, adSlot, new PtgAdNative.RewardVideoAdListener() {
            @Override
            public void onError(AdError error) {
                // A null error still reports, using code 0 and an empty message.
                int code = 0;
                String msg = "";
                if (error != null) {
                    code = error.getErrorCode();
                    msg = error.getMessage();
                }
                holder.onLoadError(code, msg, adRequest);
                holder.onLoadFailed(code, msg, adRequest);
            }

            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd rewardVideoAd) {
                PtgRewardVideoAdWrapper adView = new PtgRewardVideoAdWrapper(rewardVideoAd, adRequest);
                adView.setAdStyle(11);
                adView.setMaterial(4);
                adView.setBehavior(0);
                adView.setCp("fanweisdk");
                adView.setAdRequestId("");
                int ecpm = 0;
                // If reading the eCPM throws, the wrapper is still delivered with an eCPM of 0.
                try {
                    ecpm = (int) rewardVideoAd.getEcpm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adView.setEcpm(ecpm);
                holder.onAdLoaded(adView);
                holder.bindCallback(adView);
            }
        });

    }
}
