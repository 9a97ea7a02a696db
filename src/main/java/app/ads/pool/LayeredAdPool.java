/*
 * Builds a waterfall of ads per platform from every config, normal and fallback, and serves it in
 * rounds. Each config's level is priority/10. Level 0 goes into baseAds and marks its platform as
 * bidding. Each platform's higher levels become one AdWaterfall, stored in biddingPools or
 * nonBiddingPools. fetchAds serves a round according to layerCursor: round 0 is the base layer,
 * round 1 is each waterfall's start level, later rounds are next levels. onAdResponse passes
 * base-layer prices to the bidding waterfalls. onCycleEnd, after the base round, lets them fix
 * their start level. onLowerLimit changes how later rounds are served.
 */
package app.ads.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.manager.AdManager;
import app.ad.core.AdController;
import app.ad.filter.manager.AdFilterChain;
import app.ads.waterfall.AdLevel;
import app.ads.waterfall.AdWaterfall;

/**
 * 针对一套竞价，多家广告平台的广告请求定义，缓存广告层级结构
 * 广告请求结束修改，竞价层和非竞价层两个维度，确认结束标识
 * 广告方平台回调时，确认计数逻辑
 */
public class LayeredAdPool extends AbstractAdPool {

    public final String tag = "OptimizeRequestAdapter";

    // 是否达到价格下限
    public boolean reachedLowerLimit;
    /**
     * Round counter. 0 means the base layer is next, 1 means start levels are next, and 2 or more
     * means following levels. Each fetchAds call raises it by one; the recursive path below raises
     * it by more.
     */
    public int layerCursor = 0;
    // 竞价广告方
    public Map<String, AdWaterfall> biddingPools = new HashMap<>();
    // 非竞价广告方
    public Map<String, AdWaterfall> nonBiddingPools = new HashMap<>();

    /**
     * Holds every config whose priority/10 is 0. Java integer division truncates, so priorities
     * 0–9 and also -1 to -9 land here.
     */
    public AdLevel baseAds = new AdLevel(0);

    public LayeredAdPool(int siteId, List<AdSlotConfig> adContentList,
                         List<AdSlotConfig> defaultAdContentList, int upSteps) {

        super(siteId, adContentList, defaultAdContentList);

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = "竞价层向上取层数: " + upSteps;
        }
        biddingPools.clear();
        nonBiddingPools.clear();

        // Works from the raw constructor arguments, not from adList/defaultAdList. Read-only
        // configs dropped by the base constructor are therefore still part of these waterfalls.
        buildPools(adContentList, defaultAdContentList, upSteps);
    }

    /**
     * 根据传入的广告位配置生成广告层级结构
     * 按广告平台->层级->每一层下对应的广告位的格式来进行组织
     *
     * @param adContentList        广告位配置信息
     * @param defaultAdContentList 兜底广告位配置信息
     * @param upSteps              指定的取值竞价层向上取的层级数量
     */
    private void buildPools(List<AdSlotConfig> adContentList, List<AdSlotConfig> defaultAdContentList, int upSteps) {
        List<AdSlotConfig> originAdList = new ArrayList<>();
        if (adContentList != null) originAdList.addAll(adContentList);
        if (defaultAdContentList != null) originAdList.addAll(defaultAdContentList);

        // A platform counts as bidding as soon as any one of its configs is in the base layer,
        // even if its other configs sit in higher levels.
        Set<String> bidPlat = new HashSet<>(); // 广告方开启竞价的
        // Platform name → level number → the AdLevel holding that platform's items at that level.
        Map<String, Map<Integer, AdLevel>> src = new HashMap<>();
        for (AdSlotConfig ad : originAdList) {
            String platName = ad.cp;
            AdContentItem item = new AdContentItem(ad);
            // Example: priority 35 gives level 3 and priority 7 gives level 0. Configs with the
            // same platform and the same tens digit share one AdLevel.
            int level = ad.priority / 10;
            if (level == 0) {//采用兜底逻辑
                // 基底层的广告方记为竞价广告方
                bidPlat.add(platName);
                baseAds.addItem(item);
            } else {
                Map<Integer, AdLevel> levelItems = src.get(platName);
                if (levelItems == null) {
                    levelItems = new HashMap<>();
                    src.put(platName, levelItems);
                }

                AdLevel layer = levelItems.get(level);
                if (layer == null) {
                    layer = new AdLevel(level);
                    levelItems.put(level, layer);
                }
                layer.addItem(item);
            }
        }

        // 每个广告平台对应一个广告层级
        Iterator<Map.Entry<String, Map<Integer, AdLevel>>> it =
                src.entrySet().iterator();
        // Only platforms with at least one level above 0 get a waterfall. A platform that appears
        // only in the base layer is served from baseAds alone.
        while (it.hasNext()) {
            Map.Entry<String, Map<Integer, AdLevel>> entry = it.next();

            Map<Integer, AdLevel> adLevels = entry.getValue();
            // 需要按照广告层级排序
            List<AdLevel> sortedList = new ArrayList<>(adLevels.values());
            // Ascending order, so the waterfall sees level 1 before level 2, and so on.
            Collections.sort(sortedList, (o1, o2) -> Integer.compare(o1.level, o2.level));

            String platKey = entry.getKey();
            // 生成广告方广告层级，按是否竞价放到不同的集合中
            if (bidPlat.contains(platKey)) {
                biddingPools.put(platKey, new AdWaterfall(platKey, sortedList,
                        upSteps, true));
            } else {
                nonBiddingPools.put(platKey, new AdWaterfall(platKey, sortedList,
                        upSteps, false));
            }
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = "解析广告配置"
                    + " size: " + bidPlat.size() + " 配置数量: " + src.size()
                    + " ibds: " + biddingPools.size()
                    + " ubds: " + nonBiddingPools.size();
        }
    }

    /**
     * 根据请求层级返回对应广告内容
     * reqCursor: 0 取基底层广告, 1 取各广告方起始层级广告, 之后取各广告方后续层级广告
     *
     * @param originId 请求来源 id
     * @param poolId   正常流程不需要
     */
    @Override
    public List<AdContentItem> fetchAds(int originId, int poolId) {

        List<AdContentItem> result = new ArrayList<>();

        // Round 0: base-layer items go out unless AdFilterChain rejects them for this origin.
        if (layerCursor == 0) {
            // 基底广告位
            List<AdContentItem> items = baseAds.getItems();
            if (items != null) {
                for (AdContentItem ci : items) {
                    boolean filterResult = AdFilterChain.getInstance().shouldFilter(ci, originId);
                    if (filterResult) {
                        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                            String msg = "竞价广告被频控，广告商: " + ci.adContent.cp + " 代码位: " + ci.adContent.placeId;
                        }
                        continue;
                    }

                    result.add(ci);
                }
            }

            // 基底层无可用广告时，直接进入下一层
            if (!(result.size() > 0)) {
                AdManager.getInstance().getPlatConfig().isLogEnabled();
                layerCursor++;
                result.addAll(fetchAds(originId, poolId));
            }
        } else if (layerCursor == 1) {
            // 从竞价层级每个广告方中取出起始广告层级的指定层级广告
            for (Map.Entry<String, AdWaterfall> entry : biddingPools.entrySet()) {
                AdWaterfall waterfall = entry.getValue();
                List<AdContentItem> resultItems = waterfall.takeItems(originId);

                if (!(resultItems.size() > 0)) continue;

                result.addAll(resultItems);
            }

            // 非竞价广告方同样取出起始层级广告
            for (Map.Entry<String, AdWaterfall> entry : nonBiddingPools.entrySet()) {
                AdWaterfall waterfall = entry.getValue();
                List<AdContentItem> resultItems = waterfall.takeItems(originId);

                if (!(resultItems.size() > 0)) continue;

                result.addAll(resultItems);
            }
        } else {
            // 后续轮次：未达到价格下限时才从竞价广告方取后续层级
            if (!reachedLowerLimit) {
                for (Map.Entry<String, AdWaterfall> entry : biddingPools.entrySet()) {
                    AdWaterfall waterfall = entry.getValue();
                    List<AdContentItem> resultItems =
                            waterfall.takeNextItems(originId, false);

                    if (!(resultItems.size() > 0)) continue;
                    result.addAll(resultItems);
                }
            }

            for (Map.Entry<String, AdWaterfall> entry : nonBiddingPools.entrySet()) {
                AdWaterfall waterfall = entry.getValue();
                // 非竞价广告方按是否达到价格下限取后续层级
                List<AdContentItem> resultItems =
                        waterfall.takeNextItems(originId, reachedLowerLimit);

                if (!(resultItems.size() > 0)) continue;
                result.addAll(resultItems);
            }
        }

        // 进入下一请求层级
        layerCursor++;

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            for (AdContentItem item : result) {
                String cp = item.adContent.cp;
                String msg = "请求广告商: " + cp
                        + " 代码位: " + item.adContent.placeId
                        + " 保价: " + item.getSlotType()
                        + " 是否包含竞价层: " + biddingPools.containsKey(cp);
            }

            String msg = "请求广告数量: " + result.size()
                    + " reqCursor: " + layerCursor
                    + " adapter: " + LayeredAdPool.this;

        }
        return result;
    }

    /**
     * 确认广告方请求返回时，竞价层级竞价成功并计数
     *
     * @param response 广告响应数据
     */
    @Override
    public void onAdResponse(AdController response) {
        super.onAdResponse(response);
        String cp = response.getAdData().getCp();

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = "广告返回，广告商: " + cp
                    + " 代码位: " + response.getAdData().getAdSlot().adContentItem.adContent.placeId
                    + " 广告价格: " + response.getAdData().getEcpm()
                    + " 是否是竞价广告: " + response.getAdData().getAdSlot().adContentItem.isLowLevel();
        }

        // Base-layer (low-level) responses feed their eCPM into the platform's bidding waterfall.
        // This happens only while layerCursor is 1, meaning after the base round was fetched and
        // before the start levels were. Later responses, or responses from a platform without a
        // bidding waterfall, are ignored.
        if (response.getAdData().getAdSlot().adContentItem.isLowLevel()) {
            // 回调的Ecpm
            int price = response.getAdData().getEcpm();
            // 只寻址原有竞价层
            AdWaterfall waterfall = biddingPools.get(cp);
            if (waterfall == null) return;
            if (layerCursor != 1) return;

            waterfall.updateMaxBiddingEcpm(price);
        } else {
            // 非竞价广告只记录已回调情况

            AdWaterfall waterfall = biddingPools.get(cp);
            if (waterfall == null) waterfall = nonBiddingPools.get(cp);
            if (waterfall != null)
                waterfall.markInsuranceReturned();
        }

    }

    /**
     * 判断请求是否结束：各广告方的层级是否均已取完
     * 达到价格下限后的轮次只检查非竞价广告方
     */
    @Override
    public boolean getFinished() {
        // Ignores the stored finished field. Before the first fetch (cursor 0) the result is
        // always false.
        boolean finished = false;

        if (layerCursor >= 1) {
            // Bidding waterfalls are checked in round 1, and in later rounds until the lower limit
            // is reached; all of them must report finished. After the limit, from round 2 on, they
            // are skipped. Empty maps count as finished.
            if ((layerCursor < 2) || !reachedLowerLimit) {
                finished = true;
                for (Map.Entry<String, AdWaterfall> entry : biddingPools.entrySet()) {
                    AdWaterfall waterfall = entry.getValue();
                    finished = waterfall.isFinished(reachedLowerLimit);
                    if (!finished) break;
                }
            } else {
                finished = true;
            }

            // The non-bidding waterfalls must also all be finished. For example, with the cursor
            // at 2, no limit reached, and one bidding waterfall still open, the result is false
            // without looking at them.
            if (finished) {
                for (Map.Entry<String, AdWaterfall> entry : nonBiddingPools.entrySet()) {
                    AdWaterfall waterfall = entry.getValue();
                    finished = waterfall.isFinished(reachedLowerLimit);
                    if (!finished) break;
                }
            }
        }

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = "是否请求结束: " + finished
                    + " reqCursor: " + layerCursor
                    + " 是否达到下限: " + reachedLowerLimit
                    + " ibds: " + biddingPools.size()
                    + " unbds: " + nonBiddingPools.size();

        }

        return finished;
    }

    /**
     * 一轮结束后，竞价层级修正起始计数
     */
    @Override
    public void onCycleEnd() {
        super.onCycleEnd();
        // Only the round after the base fetch, when the cursor is 1, triggers start-level
        // placement. This uses the prices recorded by onAdResponse during that round.
        if (1 == layerCursor) {

            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String msg = "一层请求结束，确认起始层级 adapter: " + this;
            }

            Iterator<Map.Entry<String, AdWaterfall>> it =
                    biddingPools.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AdWaterfall> entry = it.next();
                AdWaterfall waterfall = entry.getValue();
                waterfall.locateStartLevel();
            }
        }
    }

    /**
     * 重置请求层级，以及各广告方的层级数据
     */
    @Override
    public void reset() {

        AdManager.getInstance().getPlatConfig().isLogEnabled();

        // The cursor returns to 0 so the next fetch serves the base layer again. Bidding and
        // non-bidding waterfalls are reset with different flags. reachedLowerLimit is kept; only
        // onLowerLimit changes it.
        layerCursor = 0;
        for (Map.Entry<String, AdWaterfall> entry : biddingPools.entrySet()) {
            AdWaterfall waterfall = entry.getValue();
            waterfall.reset(true);
        }

        for (Map.Entry<String, AdWaterfall> entry : nonBiddingPools.entrySet()) {
            AdWaterfall waterfall = entry.getValue();
            waterfall.reset(false);
        }
    }

    @Override
    public void onLowerLimit(boolean reachLowerLimit) {
        // 到达保价
        reachedLowerLimit = reachLowerLimit;
    }

}
