/*
 * Base class for the ad pools. The constructor copies the two config lists and drops read-only
 * entries; a null list becomes an empty one. It also gives every pool its own LevelGrouper and
 * DynamicRequestStrategy for subclasses to use. Callers ask fetchAds for the next batch of ads and
 * poll getFinished to learn when no batch is left. reset starts the sequence again. onAdResponse,
 * onCycleEnd and onLowerLimit do nothing here, so subclasses that don't need them can ignore them.
 */
package app.ads.pool;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import app.ad.core.AdController;
import app.ad.dynamicrequest.DynamicRequestStrategy;
import app.ad.dynamicrequest.LevelGrouper;

/**
 * 广告池定义：依据广告配置缓存广告内容，维护请求状态，按请求策略提供广告内容
 */
public abstract class AbstractAdPool {
    // 广告请求结束标识
    public boolean finished = false;
    // 广告列表
    public List<AdSlotConfig> adList = new ArrayList<>();
    // 广告请求默认结束兜底广告列表
    public List<AdSlotConfig> defaultAdList = new ArrayList<>();
    //针对业务处理不同
    public int siteId;

    /**
     * Shared helper that subclasses use to group configs into levels; each pool gets a fresh
     * instance.
     */
    public LevelGrouper requestState;
    public DynamicRequestStrategy auctionHelper;

    /**
     * Order of the two lists is kept. For example, inputs [A, B(read-only), C] give adList [A, C].
     */
    public AbstractAdPool(int siteId, List<AdSlotConfig> adContentList, List<AdSlotConfig> defaultAdContentList) {

        this.siteId = siteId;

        adList.clear();
        if (adContentList != null) {
            for (AdSlotConfig ad : adContentList) {
                if (ad.isReadOnly()) continue;
                adList.add(ad);
            }
        }

        defaultAdList.clear();
        if (defaultAdContentList != null) {
            for (AdSlotConfig ad : defaultAdContentList) {
                if (ad.isReadOnly()) continue;
                defaultAdList.add(ad);
            }
        }

        requestState = new LevelGrouper();
        auctionHelper = new DynamicRequestStrategy();
    }

    /**
     * Returns the stored flag. LayeredAdPool overrides this and computes the answer from its
     * waterfalls instead.
     */
    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean isFinally) {
        this.finished = isFinally;
    }

    /**
     * 按请求策略从广告池中取出广告
     *
     * @param originId 请求来源 id
     * @param poolId   广告池 id
     */
    public abstract List<AdContentItem> fetchAds(int originId, int poolId);

    public void onAdResponse(AdController response) {
    }

    public void onCycleEnd() {
    }

    // 重置广告相关信息，参考具体实现
    public abstract void reset();

    // 是否到达价格下限?
    public void onLowerLimit(boolean reachLowerLimit) {
    }

}
