/*
 * Loads Sigmob unified native ads for one slot and turns each returned ad into a SigmobNativeAd
 * that goes to the click binder. loadNativeAd builds the request from the slot's placement id and
 * registers a load listener. It then sets the bid floor and currency, starts the load, and only
 * after that stores the SDK object in adRef. The listener reads adRef when results or errors
 * arrive, so wrapped ads share the loader's latest unified ad, and an error destroys it. On
 * success, each ad is reported through onAdLoaded, and then the whole list goes through
 * bindClickViews.
 */
package adapter.sigmob.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.sigmob.SigmobChannelUtil;
import ad.config.AdSlotConfig;
import app.ad.core.base.NativeAd2;
import app.ad.core.base.NativeAdClickBinder;
import ad.request.AdRequest;
import app.view.nativead.factory.NativeViewFactory;

public class NativeAdLoader {

    /**
     * Held weakly, so the loader does not keep the SDK object alive. Callbacks may therefore find
     * it already cleared, and they null-check it before use.
     */
    public WeakReference<WindNativeUnifiedAd> adRef;

    public void loadNativeAd(Context context, AdRequest adContentItem, NativeViewFactory factory, NativeAdClickBinder clickBinder) {
        AdSlotConfig channelItem = adContentItem.adContentItem.adContent;
        // A zero or negative configured count falls back to one ad, e.g. reqCount 0 leads to
        // loadAd(1).
        int reqCount = channelItem.reqCount > 0 ? channelItem.reqCount : 1;
        WindNativeAdRequest adRequest = new WindNativeAdRequest(channelItem.placeId, "", new HashMap<>());

        WindNativeUnifiedAd unifiedAd = new WindNativeUnifiedAd(adRequest);
        unifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<WindNativeAdData> list, String s) {
                List<NativeAd2> adList = new ArrayList<>();
                for (WindNativeAdData nativeAd : list) {
                    SigmobNativeAd sigmobAd = new SigmobNativeAd(nativeAd, adContentItem);
                    if (adRef != null) {
                        sigmobAd.unifiedAd = adRef.get();
                    }
                    sigmobAd.setViewFactory(factory);
                    sigmobAd.setAdStyle(adContentItem.requestAdType);
                    sigmobAd.setMaterial(SigmobChannelUtil.mapAdSubtype(nativeAd.getAdPatternType()));
                    sigmobAd.setBehavior(SigmobChannelUtil.mapAdType(nativeAd.getInteractionType()));
                    sigmobAd.setCp("sigmobsdk");
                    sigmobAd.setAdRequestId("");
                    int ecpm = 0;
                    // An empty ecpm string is skipped and leaves 0. "350" parses to 350, while
                    // "12.5" or any non-integer text throws, is caught here and also leaves 0.
                    try {
                        if (!TextUtils.isEmpty(nativeAd.getEcpm())) {
                            ecpm = Integer.parseInt(nativeAd.getEcpm());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sigmobAd.setEcpm(ecpm);
                    clickBinder.onAdLoaded(sigmobAd);
                    adList.add(sigmobAd);
                }

                // Runs once, after every ad has gone through onAdLoaded. An empty result list
                // still reaches it as an empty list.
                clickBinder.bindClickViews(adList);
            }

            @Override
            public void onAdError(WindAdError windAdError, String s) {
                // Destroys whichever unified ad adRef holds now, which is the one from the most
                // recent loadNativeAd call.
                if (adRef != null && adRef.get() != null) {
                    adRef.get().destroy();
                }
                int code = 0;
                String message = "";
                // Without an error object the binder gets code 0 and an empty message, and a null
                // SDK message is also turned into an empty string.
                if (windAdError != null) {
                    code = windAdError.getErrorCode();
                    message = windAdError.getMessage();
                    message = message != null ? message : "";
                }
                clickBinder.onLoadError(code, message, adContentItem);
                clickBinder.onLoadFailed(code, message, adContentItem);
            }
        });
        unifiedAd.setBidFloor(adContentItem.adContentItem.adContent.ecpmLevel);
        unifiedAd.setCurrency("CNY");
        unifiedAd.loadAd(reqCount);
        // Assigned only after loadAd returns, so a callback that runs before this line sees the
        // previous call's ad or null.
        adRef = new WeakReference<>(unifiedAd);
    }
}
