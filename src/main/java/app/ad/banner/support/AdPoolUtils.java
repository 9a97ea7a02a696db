/*
 * Picks up to five cached banner ads, following the configured slot order, and also provides index
 * trimming and a lower-limit check on the pool. selectAds drops expired ads, then copies and
 * filters the pool's ads. It maps each configured slot ID to a position and fills the result in
 * two passes: first with ads from unconfigured slots, then by walking the position index with two
 * fallbacks. Each picked ad gets a fresh sequence number and is passed back through addToPool.
 */
package app.ad.banner.support;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ad.config.AdSlotConfig;
import app.ad.core.AdData;
import ad.model.core.render.AdRenderable;
import ad.nativeutil.AdTypeNames;
import ad.manager.AdManager;

/**
 * 信息流墙广告缓存池的取用逻辑，供 {@link AdCachePool} 使用。
 */
public final class AdPoolUtils {

    /**
     * 选择可用的广告
     *
     * @param mCacheAdBannerCache 广告缓存池
     * @param configAdBannerList  配置的代码位列表
     * @return 取出的广告
     */
    public static List selectAds(AdCachePool mCacheAdBannerCache, List configAdBannerList) {
        // Built only when platform logging is on; reading size and lower limit here and again
        // after removeExpired shows how many ads expiry dropped.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
        String log;
        log = "获取信息流墙广告 移除超时之前广告池广告数量: " + mCacheAdBannerCache.getPoolSize() + " 配置下限: " + mCacheAdBannerCache.getLowerLimit();
        }

        // 移除超时广告
        mCacheAdBannerCache.removeExpired();

        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
        String log;
        log = "获取信息流墙广告 移除超时之后广告池广告数量: " + mCacheAdBannerCache.getPoolSize() + " 配置下限: " + mCacheAdBannerCache.getLowerLimit();
        }

        // Because this is a new ArrayList, filterAds and the removals below change only this local
        // copy.
        List<AdRenderable> configAds = new ArrayList<>(mCacheAdBannerCache.getPoolAds());

        // 过滤广告
        mCacheAdBannerCache.filterAds(configAds);

        // When logging is on, describes each ad that survived the filter with its slot, prices,
        // orientation flag and creation time.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
        String log;
        for (AdRenderable adModel : configAds) {
        AdData data2 = adModel.getAdData();
        AdSlotConfig slotConfig = data2.getAdSlot().adContentItem.adContent;
        log = "可以使用的缓存池广告: " + data2.getSlotId() + " 类型: " + data2.getAdStyle() + " 配置代码位: " + data2.getAdSourceName() + " 实际请求代码位: " + data2.getAdTitle() + " 阶数: " + slotConfig.priority + " 广告竞价价格: " + data2.getEcpm() + " 广告价格权重: " + data2.getChannelType() + " 广告排序价格: " + data2.getSortEcpm() + " 广告保价: " + data2.getInsuredEcpm() + " 广告尺寸: " + (adModel.isLoaded() ? "竖版" : "横版") + " 广告请求类型：" + AdTypeNames.getAdTypeName(slotConfig.adType) + " 广告展示样式：" + AdTypeNames.getStyleName(slotConfig.style) + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(data2.getCreateTime()));
        }
        }

        // 构建配置顺序映射
        Map<String, Integer> configSlotOrderMap = new HashMap<>();
        // Positions follow the configured list, and a duplicated slot keeps its last position
        // because put overwrites; for [A, B, A] the map ends as A→2, B→1.
        int configIndex = 0;
        for (String slot : (List<String>) configAdBannerList) {
            configSlotOrderMap.put(slot, configIndex++);
        }

        // 按配置顺序排序
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(configSlotOrderMap.entrySet());
        // Sorting by position and renumbering from zero below turns {A→2, B→1} into {0→B, 1→A}, so
        // index keys are dense and each slot appears once.
        Collections.sort(entries,
                (e1, e2) -> e1.getValue().compareTo(e2.getValue())
        );

        // 重新构建索引
        Map<Integer, String> mNewIndex = new HashMap<>();
        // After this loop newIndex is the next free index key, and every slot added by either pass
        // takes it and advances it.
        int newIndex = 0;
        for (Map.Entry<String, Integer> entry : entries) {
            mNewIndex.put(newIndex, entry.getKey());
            newIndex++;
        }

        // 筛选可用广告
        List<AdRenderable> availableAds = new ArrayList<>();

        // With fewer than five distinct configured slots, the first pass fills the gap from
        // unconfigured slots; three configured slots give needToSupplement 2.
        if (configSlotOrderMap.size() < 5) {
            // 补齐机制：补入配置中没有的代码位的广告
            Set<AdRenderable> supplementedAds = new HashSet<>();
            int needToSupplement = 5 - configSlotOrderMap.size();

            // Each round takes the first ad whose slot is not yet registered; registering that
            // slot makes later rounds skip its other ads, so every pick here comes from a
            // different slot. For configured [A, B, C] and cached slots [A, X, X, Y] the rounds
            // take X then Y. A round that finds nothing adds nothing.
            for (int i = 0; i < needToSupplement; i++) {
                for (AdRenderable adModel : configAds) {
                    AdData adData = adModel.getAdData();
                    String slotId = adData.getSlotId();


                    if (configSlotOrderMap.containsKey(slotId)) {
                        continue; // 已存在，继续找下一个
                    }

                    if (!supplementedAds.contains(adModel)) {
                        availableAds.add(adModel);
                        supplementedAds.add(adModel);

                        //把位置加入到统计中
                        configSlotOrderMap.put(slotId, newIndex);
                        mNewIndex.put(newIndex, slotId);
                        newIndex++;
                        break; // 找到一个就退出循环
                    }
                }
            }

            // 将补充的广告从原始列表中移除
            for (AdRenderable ad : availableAds) {
                // The second pass starts a fresh dedup set, so dropping the first-pass picks here
                // keeps them from being taken twice.
                configAds.remove(ad);
            }
        }


        // 再次补齐机制
        if (availableAds.size() < 5) {
            // The second pass runs whenever fewer than five ads are chosen, whether or not the
            // first pass ran. It makes 5 minus that count rounds, so neither pass can push the
            // result past five.
            Set<AdRenderable> supplementedAds = new HashSet<>();
            int needToSupplement = 5 - availableAds.size();

            for (int i = 0; i < needToSupplement; i++) {
                // Round i asks for index key i, which may be a configured slot or one the first
                // pass appended. A missing key gives null, and equals(null) is false, so the first
                // loop then matches nothing. Continuing the example, {0→A, 1→B, 2→C, 3→X, 4→Y}
                // with two picks so far gives three rounds asking for A, B and C.
                String slotId = mNewIndex.get(i);
                boolean supplemint = false;
                for (AdRenderable adModel : configAds) {
                    AdData adData = adModel.getAdData();
                    String slotId1 = adData.getSlotId();


                    // 按索引顺序取对应代码位的广告
                    if (slotId1.equals(slotId) && !supplementedAds.contains(adModel)) {
                        availableAds.add(adModel);
                        supplementedAds.add(adModel);

                        //把位置加入到统计中
                        configSlotOrderMap.put(slotId1, newIndex);
                        // updateIndex receives the index before the new key is put, with 10 as the
                        // maximum index.
                        mCacheAdBannerCache.updateIndex(slotId1, mNewIndex, newIndex, 10);
                        mNewIndex.put(newIndex, slotId1);
                        newIndex++;
                        supplemint = true;
                        break; // 找到一个就退出循环
                    }
                }
                // When no untaken ad of slot i remains, this fallback takes any ad whose slot is
                // still unregistered.
                if (!supplemint) {
                    //继续补
                    for (AdRenderable adModel : configAds) {
                        AdData adData = adModel.getAdData();
                        String slotId2 = adData.getSlotId();


                        if (!configSlotOrderMap.containsKey(slotId2) && !supplementedAds.contains(adModel)) {
                            availableAds.add(adModel);
                            supplementedAds.add(adModel);

                            //把位置加入到统计中
                            configSlotOrderMap.put(slotId2, newIndex);
                            mNewIndex.put(newIndex, slotId2);
                            newIndex++;
                            supplemint = true;
                            break; // 找到一个就退出循环
                        }
                    }
                }

                // The last fallback scans index keys 0 to 9 and takes the first untaken ad of any
                // slot listed there, so one slot can supply several ads. If this also fails, the
                // round adds nothing and the result stays below five.
                if (!supplemint) {
                    //继续补
                    for (int s = 0; s < 10; s++) {
                        String slotId2 = mNewIndex.get(s);
                        for (AdRenderable adModel : configAds) {
                            AdData adData = adModel.getAdData();
                            String slotId2s = adData.getSlotId();


                            if (slotId2s.equals(slotId2) && !supplementedAds.contains(adModel)) {
                                availableAds.add(adModel);
                                supplementedAds.add(adModel);

                                //把位置加入到统计中
                                configSlotOrderMap.put(slotId2s, newIndex);
                                mCacheAdBannerCache.updateIndex(slotId2s, mNewIndex, newIndex, 10);
                                mNewIndex.put(newIndex, slotId2s);
                                newIndex++;
                                supplemint = true;
                                break; // 找到一个就退出循环
                            }
                        }
                        if (supplemint) {
                            break;
                        }
                    }
                }
            }


        }


        // 记录取出顺序并交给缓存池
        for (AdRenderable data : availableAds) {
            AdData data2 = data.getAdData();
            // Numbers are drawn in pick order, so first-pass ads get lower sequence numbers than
            // second-pass ones.
            data2.getExtra().sequence = mCacheAdBannerCache.nextSequence();
            mCacheAdBannerCache.addToPool(data);
        }


        // When logging is on, records the pick count, the pool size after addToPool and the same
        // per-ad details as before.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
        String log;
        log = "获取广告池广告数量: " + availableAds.size() + " 剩余广告池广告数量: " + mCacheAdBannerCache.getPoolSize();
        for (AdRenderable adModel : availableAds) {
        AdData data2 = adModel.getAdData();
        AdSlotConfig slotConfig = data2.getAdSlot().adContentItem.adContent;
        log = "取出可以使用的缓存池广告: " + data2.getSlotId() + " 类型: " + data2.getAdStyle() + " 配置代码位: " + data2.getAdSourceName() + " 实际请求代码位: " + data2.getAdTitle() + " 阶数: " + slotConfig.priority + " 广告竞价价格: " + data2.getEcpm() + " 广告价格权重: " + data2.getChannelType() + " 广告排序价格: " + data2.getSortEcpm() + " 广告保价: " + data2.getInsuredEcpm() + " 广告尺寸: " + (adModel.isLoaded() ? "竖版" : "横版") + " 广告请求类型：" + AdTypeNames.getAdTypeName(slotConfig.adType) + " 广告展示样式：" + AdTypeNames.getStyleName(slotConfig.style) + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(data2.getCreateTime()));
        }
        }

        // Holds at most five ads, and is empty when no ad survives the filter.
        return availableAds;
    }


    /**
     * 从索引中移除第一个对应该代码位的条目（仅当 newIndex 小于 maxIndex 时）
     */
    public static void removeFromIndex(AdCachePool mCacheAdBannerCache, String slotId, Map<Integer, String> mNewIndex, int newIndex, int maxIndex) {
        // For example, newIndex 10 with maxIndex 10 returns without touching the index.
        if (newIndex >= maxIndex) {
            return;
        }

        // Only the first entry holding slotId is removed, in HashMap iteration order, which is not
        // guaranteed to follow key order. Removing through the iterator avoids a
        // ConcurrentModificationException. The other entries keep their keys, so the index can be
        // left with gaps.
        Iterator<Map.Entry<Integer, String>> iterator = mNewIndex.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();

            String value = entry.getValue();
            if (value.equals(slotId)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 是否达到下限
     */
    public static boolean reachesLowerLimit(AdCachePool mCacheAdBannerCache) {
        // Same logging pattern as in selectAds: size and limit are read before and after expiry.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
        String log;
        log = "判断是否达到下限 移除超时之前广告池广告数量: " + mCacheAdBannerCache.getPoolSize() + " 配置下限: " + mCacheAdBannerCache.getLowerLimit();
        }

        // 移除超时广告
        mCacheAdBannerCache.removeExpired();
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
        String log;
        log = "判断是否达到下限 移除超时之后广告池广告数量: " + mCacheAdBannerCache.getPoolSize() + " 配置下限: " + mCacheAdBannerCache.getLowerLimit();
        }

        // Expired ads were removed first and do not count: 3 live ads against a lower limit of 3
        // return true, 2 return false.
        return mCacheAdBannerCache.getPoolSize() >= mCacheAdBannerCache.getLowerLimit();
    }
}
