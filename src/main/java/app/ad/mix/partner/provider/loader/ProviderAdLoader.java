package app.ad.mix.partner.provider.loader;

import android.content.Context;

import com.evveza.ad.api.AdApi;
import com.evveza.common.http.base.NewApiListener;

import ad.config.AdConfigResponse;
import ad.config.cache.AdConfigCache;
import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.wall.reward.WallRewardLoader;

/**
 * Loader of the in-house "yyxxq" source (AdProvider): its reward ad is the feed wall
 * (WallRewardLoader), filled from the ad pool that the source's "poolId" names. No page asks for
 * that pool's config, so a config the cache does not hold yet is fetched first.
 */
public class ProviderAdLoader {

    public void load(Context context, AdRequest slot, RewardAdHolder listener) {
        int poolId = slot.adContentItem.getPoolId();
        if (poolId <= 0 || AdConfigCache.getInstance().isCached(poolId)) {
            new WallRewardLoader().loadAd(context, slot, listener);
            return;
        }
        AdApi.fetchAdList(poolId, 0, 0, poolId, new NewApiListener<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse response) {
                if (response != null) {
                    AdConfigCache.getInstance().adCache.put(poolId, response);
                }
                new WallRewardLoader().loadAd(context, slot, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Without the pool's config the wall answers that the pool holds no ad.
                new WallRewardLoader().loadAd(context, slot, listener);
            }
        });
    }
}
