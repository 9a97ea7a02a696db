package app.ad.mix.partner.provider.loader;

import android.content.Context;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.wall.reward.WallRewardLoader;

/**
 * Loader of the in-house "yyxxq" source (AdProvider): its reward ad is the feed wall
 * (WallRewardLoader), filled from the ad pool that the source's "poolId" names; the pool's request
 * waits for the pool's config when the cache does not hold it yet.
 */
public class ProviderAdLoader {

    public void load(Context context, AdRequest slot, RewardAdHolder listener) {
        new WallRewardLoader().loadAd(context, slot, listener);
    }
}
