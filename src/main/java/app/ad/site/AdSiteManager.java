/*
 * Maps numeric site ids to lazily created ad handlers and builds ad slots for placements.
 * getHandler creates a handler on the first request for ids 5, 15 and 10000 and keeps it in a
 * static map shared by all callers, so later calls return the same instance. handleTask picks the
 * slot's extra parameters by layout. Layout 5002 fetches them over the network and reports
 * asynchronously, while the others fill them from local sources and report before returning.
 */
package app.ad.site;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.common.http.base.NewApiListener;
import com.evveza.common.http.base.NewApiResponse;
import com.evveza.common.json.YYType;

import java.util.HashMap;
import java.util.Map;

import ad.slot.base.AdListener2;
import ad.slot.base.AdSlot2;
import ad.slot.banner.reward.BannerRewardAd;
import app.ads.screen.impl.ReadTimeScreenAd;
import app.ads.screen.placement.AdPlacement;
import app.ads.screen.impl.ScreenAdGroup;
import app.ad.core.AppContext;
import app.db.entity.UserSession;
import app.net.request.ApiRequester;
import ad.popup.RewardCache;
import app.conf.SignUtil;
import app.net.sign.UrlSigner;

public class AdSiteManager {
    /**
     * Caches handlers by site id. This class only adds entries and never removes them.
     */
    private static final Map<Integer, AdListener2<?>> handlers = new HashMap<>();

    /**
     * Example: the first getHandler(15) builds a ScreenAdGroup and stores it, and a second call
     * returns that same object from the map.
     */
    public static AdListener2<?> getHandler(int siteId) {
        AdListener2<?> handler;
        handler = handlers.get(siteId);
        if (handler != null) {
            return handler;
        }

        if (siteId == 5) {
            handler = new BannerRewardAd();
        } else if (siteId == 15) {
            handler = new ScreenAdGroup();
        } else if (siteId == 10000) {
            handler = new ReadTimeScreenAd();
        }
        // Site ids other than 5, 15 and 10000 have no handler: null is returned and not cached.
        if (handler != null) {
            handlers.put(siteId, handler);
        }
        return handler;
    }

    /**
     * Handlers are closed but stay cached, so later lookups return the closed instances.
     */
    public static void destroyAll() {
        for (Map.Entry<Integer, AdListener2<?>> entry : handlers.entrySet()) {
            entry.getValue().onClose();
        }
    }

    /**
     * Goes through getHandler, so it creates and caches the id-15 handler if none exists yet, then
     * releases it.
     */
    public static void refreshSiteFifteen() {
        AdListener2<?> handler = getHandler(15);
        if (handler != null) {
            handler.release();
        }
    }

    public static void handleTask(final AdPlacement placement, SignLoadListener listener) {
        // Layout 5002 sends the user's sign count, as a string, as a request parameter and signs
        // the URL with the same map before the request.
        if (placement.layout == 5002) {
            Map<String, String> parMap = new HashMap<>(1);
            parMap.put("userPatchTotalCnt", SignUtil.getUserSignCount(UserSession.getUserId()) + "");
            final String request = UrlSigner.sign(AppContext.getAppContext(),
                    "https://api.example/goway/act/app/sevenSignin/getConf", parMap);
            // The empty anonymous subclass lets getType return the full generic type
            // NewApiResponse<SignData> for parsing the response.
            YYType<NewApiResponse<SignData>> type = new YYType<NewApiResponse<SignData>>() {
            };
            ApiRequester.request(AppContext.getAppContext(), request, parMap, true, type.getType(), new NewApiListener<SignData>() {
                @Override
                public void onSuccess(SignData response) {
                    // The slot is created only once the response arrives, and the SignData
                    // response becomes its sdkParams.
                    AdSlot2 slot2 = getHandler(placement.siteId).createSlot(placement.layout);
                    slot2.sdkParams = response;
                    listener.onDataLoaded(slot2);
                }

                @Override
                public void onFailure(int code, String message) {
                    // This is the only path that calls onLoadFail; every other layout reports
                    // success right away.
                    listener.onLoadFail(code, message);
                }
            });
        } else if (placement.layout == 5003) {
            AdSlot2 slot2 = getHandler(placement.siteId).createSlot(placement.layout);
            slot2.sdkParams = AppContext.getReadTimeConfig();
            listener.onDataLoaded(slot2);
        } else if (placement.layout == 5004) {
            AdSlot2 slot2 = getHandler(placement.siteId).createSlot(placement.layout);
            slot2.sdkParams = RewardCache.getInstance().getVipCfg();
            listener.onDataLoaded(slot2);
        } else if (placement.layout == 5005) {
            AdSlot2 slot2 = getHandler(placement.siteId).createSlot(placement.layout);
            slot2.sdkParams = RewardCache.getInstance().getWaBaoCfg();
            listener.onDataLoaded(slot2);
        } else {
            // Other layouts get a plain slot whose sdkParams are left as createSlot set them.
            listener.onDataLoaded(getHandler(placement.siteId).createSlot(placement.layout));
        }
    }
}
