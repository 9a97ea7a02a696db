/*
 * Hands out one ad per call, walking the levels in ascending order. Each call takes an item from
 * the first level that still has untaken items. Each level uses capacity as the number of items
 * taken, count as a rotating cursor, and flags for items already given. For siteId 1, the first
 * level's cursor is saved to AdLocalStore and reloaded on reset, so the rotation continues across
 * resets.
 */
package app.ads.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.local.store.AdLocalStore;
import app.ads.waterfall.AdLevel;

/**
 * 按层级顺序，每次从未取满的层级中轮流取出一条广告
 */
public class SortedAdPool extends AbstractAdPool {
    public List<AdLevel> sources;

    public SortedAdPool(int siteId, List<AdSlotConfig> adContentList,
                        List<AdSlotConfig> defaultAdContentList) {
        super(siteId, adContentList, defaultAdContentList);

        sources = new ArrayList<>();
        sources.clear();

        // Groups the filtered configs into levels with the base class's LevelGrouper.
        sources.addAll(requestState.groupByLevel(adList, defaultAdList));

        Collections.sort(sources, (o1, o2) -> Integer.compare(o1.level, o2.level));
    }

    @Override
    public List<AdContentItem> fetchAds(int originId, int poolId) {

        List<AdContentItem> result = new ArrayList<>();

        int length = sources.size();
        for (int i = 0; i < length; i++) {
            AdLevel li = sources.get(i);

            // A level with no items is skipped, because the while condition is false when
            // itemCount is 0.
            int itemCount = li.items.size();
            // 如果该层没有填满，则填充广告
            while (li.capacity < itemCount) {

                // The cursor wraps over the level. For example, count 4 with 3 items picks item 1.
                int id = li.count % itemCount;
                if (li.isItemFlagged(id)) continue;

                li.capacity++;
                li.count++;

                // Only for site 1 and the first level: the updated cursor is saved after every
                // pick.
                if (siteId == 1 && i == 0)
                    AdLocalStore.saveSplashAdPositionLevel(li.count);

                li.setItemFlag(id, true);
                result.add(li.items.get(id));

                // Only filling the last level ends the request; filling earlier levels just moves
                // later calls on to the next level.
                if (i == length - 1 && li.capacity == itemCount) {
                    this.setFinished(true);
                }
                break;
            }

            // Stops after the first level that yields an item, so each call returns at most one
            // ad.
            if (result.size() > 0) {
                return result;
            }
        }

        return result;
    }

    /**
     * 重置后获取的广告位置，重新开始
     */
    @Override
    public void reset() {
        this.setFinished(false);

        int len = sources.size();
        for (int i = 0; i < len; i++) {
            AdLevel layer = sources.get(i);
            layer.clearFlags();
            if (siteId == 1 && i == 0)
                layer.count = AdLocalStore.getSplashAdPositionLevel();
            layer.capacity = 0;
            // A cursor carried over or restored is wrapped into range. For example, a saved 7 with
            // 3 items restarts at item 1.
            layer.count = layer.count % layer.items.size();
        }
    }
}
