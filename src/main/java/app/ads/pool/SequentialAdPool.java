/*
 * Hands out the filtered configs one at a time in list order. After the last one, it returns the
 * first fallback config and marks the pool finished. reset rewinds the index and clears the flag.
 */
package app.ads.pool;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;

/**
 * 按顺序逐条返回广告，列表取完后返回兜底广告并结束请求
 */
public class SequentialAdPool extends AbstractAdPool {
    public int index = 0;

    public SequentialAdPool(int siteId, List<AdSlotConfig> adContentList,
                            List<AdSlotConfig> defaultAdContentList) {
        super(siteId, adContentList, defaultAdContentList);
    }

    @Override
    public List<AdContentItem> fetchAds(int originId, int poolId) {

        List<AdContentItem> result = new ArrayList<>();

        // 逐条返回广告信息
        if (adList != null && index < adList.size()) {
            result.add(new AdContentItem(adList.get(index)));

            // 最后一条且没有兜底广告时结束请求
            if (++index == adList.size()) {
                if (defaultAdList == null || !(defaultAdList.size() > 0)) this.setFinished(true);
            }
        }

        // 列表已取完时返回第一条兜底广告
        if (result.size() <= 0) {
            if (defaultAdList != null && defaultAdList.size() > 0) {
                result.add(new AdContentItem(defaultAdList.get(0)));
            }
            this.setFinished(true);
        }

        return result;
    }

    /**
     * 重置后获取的广告位置，重新开始
     */
    @Override
    public void reset() {
        index = 0;
        this.setFinished(false);
    }

}
