/*
 * Checks whether an ad pool can supply a wall ad and reports the result to a LoadListener.
 * loadPoolAds rejects non-positive pool ids, gets the pool manager from the site registry and asks
 * it to request ads. When that request succeeds or fails, checkAndLoad inspects the pool and
 * either reports a low-cap or empty-pool error or wraps the manager in a NativeWallAd. If the
 * manager calls show instead, the listener gets the redirect error.
 */
package app.wall.ad.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import ad.model.core.render.AdRenderable;
import ad.manager.AdManager;
import ad.view.AdConfig;
import app.ad.banner.support.ReadAdPoolManager;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdSiteRegistry;
import app.wall.ad.WallErrorCodes;
import app.wall.ad.nativead.NativeWallAd;

public final class WallNativeAdLoader {

    /**
     * For a pool id of 0 or below the listener gets invalidPoolCode at once and no request is
     * made; otherwise the outcome depends on which callbacks the pool manager fires.
     */
    public static void loadPoolAds(Context context, int adPoolId, int originId,
                                   int countDown, int rewardDuration,
                                   @NonNull LoadListener listener) {
        if (adPoolId <= 0) {
            AdManager.getInstance().getPlatConfig().isDebug();
            listener.onError(WallErrorCodes.invalidPoolCode, WallErrorCodes.invalidPoolMessage);
            return;
        }
        // The registry lookup is keyed by pool id and asked for a ReadAdPoolManager; the cast
        // relies on it returning that type.
        ReadAdPoolManager manager = (ReadAdPoolManager) AdSiteRegistry.getInstance().registerLoader(adPoolId, ReadAdPoolManager.class);
        // The request config carries the pool id as its site id, together with the origin id.
        manager.requestAd(context, new AdConfig.Builder()
                        .setSiteId(adPoolId)
                        .setOriginId(originId)
                        .build(),
                false,
                new AdLoadListener<AdRenderable>() {
                    @Override
                    public void onAdsLoaded(List<AdRenderable> responses) {
                        AdManager.getInstance().getPlatConfig().isDebug();
                        // The response list is ignored; the decision is made from the pool's own
                        // state, so ads the pool already held also count.
                        checkAndLoad(manager, adPoolId, originId, countDown, rewardDuration, listener);
                    }

                    @Override
                    public void onInit(Context context) {
                        AdManager.getInstance().getPlatConfig().isDebug();
                    }

                    @Override
                    public void onError(int code, String message) {
                        AdManager.getInstance().getPlatConfig().isDebug();
                        // the pool may still hold enough ads after a failed request
                        checkAndLoad(manager, adPoolId, originId, countDown, rewardDuration, listener);
                    }

                    @Override
                    public void onResume(Context context) {
                        AdManager.getInstance().getPlatConfig().isDebug();
                    }

                    @Override
                    public void show(Context context, boolean preLoadConfig, boolean onlyRedirect) {
                        AdManager.getInstance().getPlatConfig().isDebug();
                        // A show request from the manager yields no ad; the listener gets the
                        // redirect error.
                        listener.onError(WallErrorCodes.redirectErrorCode, WallErrorCodes.redirectMessage);
                    }

                    @Override
                    public void onFinish() {
                        AdManager.getInstance().getPlatConfig().isDebug();
                    }

                    @Override
                    public boolean isReady() {
                        // isReady always returns false to the manager.
                        return false;
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }

    /**
     * Readiness is checked before count. A pool that is not ready gives lowCapCode 1002 whatever
     * its size. A ready pool with 0 ads gives emptyPoolCode 1003. Only a ready pool with at least
     * 1 ad produces a NativeWallAd. That NativeWallAd holds the manager itself, not a copy of its
     * count.
     */
    public static void checkAndLoad(ReadAdPoolManager manager, int adPoolId, int originId,
                                    int countDown, int rewardDuration,
                                    @NonNull LoadListener listener) {
        if (!manager.isPoolReady()) {
            AdManager.getInstance().getPlatConfig().isDebug();
            listener.onError(WallErrorCodes.lowCapCode, WallErrorCodes.lowCapMessage);
        } else if (manager.getAdCount() <= 0) {
            AdManager.getInstance().getPlatConfig().isDebug();
            listener.onError(WallErrorCodes.emptyPoolCode, WallErrorCodes.emptyPoolMessage);
        } else {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String s = "达到下限，广告池数量: " + manager.getAdCount();
            }
            listener.onAdLoaded(new NativeWallAd(manager, adPoolId, originId, countDown, rewardDuration));
        }
    }

}
