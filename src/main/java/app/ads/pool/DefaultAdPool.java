/*
 * Serves only the fallback config with the highest priority. The constructor copies defaultAdList
 * and sorts the copy by priority. Each fetch returns a one-item list holding its first entry and
 * marks the pool finished. reset only clears that flag.
 */
package app.ads.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.local.store.AdLocalStore;

public class DefaultAdPool extends AbstractAdPool {

    public List<AdSlotConfig> sortedAds;

    public DefaultAdPool(int siteId, List<AdSlotConfig> adContentList,
                         List<AdSlotConfig> defaultAdContentList) {

        super(siteId, adContentList, defaultAdContentList);

        sortedAds = new ArrayList<>();

        if (defaultAdList != null) {
            sortedAds.addAll(defaultAdList);
            // Descending order, because o2 is compared against o1. For example, priorities 5, 30,
            // 12 sort to 30, 12, 5.
            Collections.sort(sortedAds, (o1, o2) -> Integer.compare(o2.priority, o1.priority));
        }
    }

    @Override
    public List<AdContentItem> fetchAds(int originId, int poolId) {

        // With no fallback configs, this returns an empty list and leaves both the stored counter
        // and the finished flag untouched.
        if (sortedAds == null || !(sortedAds.size() > 0)) {
            return new ArrayList<>();
        }
        // The counter is bumped only when an ad is actually handed out. The finished flag is not
        // checked, so repeated calls return the same entry again.
        AdLocalStore.incrementSplashAdTime();

        List<AdContentItem> list = new ArrayList<>();
        //默认策略直接取第一条
        list.add(new AdContentItem(sortedAds.get(0)));
        setFinished(true);
        return list;
    }

    @Override
    public void reset() {
        this.setFinished(false);
    }
}
