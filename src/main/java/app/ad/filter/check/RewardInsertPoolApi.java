package app.ad.filter.check;

import androidx.annotation.Nullable;

import app.ad.core.AdController;

/**
 * The reward and insert pool as its users see it: the request filters of FilterHolder and the
 * best ad it holds now, left in the pool.
 */
public interface RewardInsertPoolApi extends FilterHolder {

    @Nullable
    AdController getBestAd();
}
