/*
 * Serves ads one whole level at a time. The filtered configs are grouped into levels and sorted in
 * ascending order. For siteId 666 the DynamicRequestStrategy builds the levels; for any other site
 * the LevelGrouper does. An AdCodeCache records the slots of those levels, and buildAdInfo later
 * reads it to build view parameters. reset rewinds the level index, rebuilds the levels for site
 * 666 when the strategy has config keys, and starts a new load round in the cache.
 */
package app.ads.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import app.ad.manager.AdCodeCache;
import app.ad.userlevel.UserValueManager;
import app.ads.waterfall.AdLevel;
import app.view.params.ViewParams;

public class OptimizedAdPool extends AbstractAdPool {

    public AdCodeCache optimizer;
    public List<AdLevel> sources;
    /**
     * Position of the next level to return. Reaching the last level sets the finished flag.
     */
    public int index;

    public OptimizedAdPool(int siteId, List<AdSlotConfig> adContentList,
                           List<AdSlotConfig> defaultAdContentList) {
        super(siteId, adContentList, defaultAdContentList);

        sources = new ArrayList<>();

        if (siteId == 666) {
            auctionHelper.initFromAds(adList, defaultAdList);
            this.rebuildSources();
        } else {
            sources.clear();
            sources.addAll(requestState.groupByLevel(adList, defaultAdList));
            Collections.sort(sources, (o1, o2) -> Integer.compare(o1.level, o2.level));
        }

        optimizer = new AdCodeCache(siteId);
        optimizer.recordOptimalSlots(sources);
    }

    /**
     * Synchronized so that concurrent rebuilds on this instance do not interleave the clear, add
     * and sort on sources.
     */
    private synchronized void rebuildSources() {
        sources.clear();
        List<AdLevel> levels = auctionHelper.getLevels(adList, defaultAdList);
        sources.addAll(levels);
        Collections.sort(sources, (o1, o2) -> Integer.compare(o1.level, o2.level));
    }

    /**
     * 每次返回一个层级的全部广告
     */
    @Override
    public List<AdContentItem> fetchAds(int originId, int poolId) {
        // Once the last level has been served, the finished flag makes this return empty until
        // reset.
        if (sources == null || !(sources.size() > 0) || getFinished()) {
            return new ArrayList<>();
        }

        try {
            //位置列表
            List<AdContentItem> result = sources.get(index).items;
            // Example: with three levels, calls at index 0 and 1 leave the pool open; the call at
            // index 2 marks it finished.
            setFinished(index == sources.size() - 1);
            index++;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

    }

    /**
     * 重置后获取的广告位置，重新开始
     */
    @Override
    public void reset() {
        index = 0;
        this.setFinished(false);

        if (siteId == 666 && auctionHelper.hasConfigKeys()) {
            this.rebuildSources();
            UserValueManager.resetLevels();
        }
        // A load round starts on every reset, whatever the site.
        optimizer.startLoadRound();
    }

    /**
     * 生成广告代码位信息
     */
    public ViewParams buildAdInfo(AdSlotConfig adContent) {
        // Returns null when there is no cache. Otherwise the name is the cache's chosen code for
        // this config, and the type is its current load sequence.
        if (optimizer == null) return null;

        String codeId = optimizer.getOptimalSlotCode(adContent);
        int type = optimizer.getLoadSeq();
        return new ViewParams.ViewParamsBuilder().setName(codeId).setType(type).build();
    }
}
