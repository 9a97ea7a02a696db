/*
 * Throttles a source by four config values: a cap on valid requests, a first round, and a gap
 * counted either in requests or in seconds. Counts and the last callback time come from
 * AdLocalStore and AdCallbackTimeHelper, and today's count is saved back on each configured call
 * before any check. Each limit that trips gives a plain match; with no limits set, every call is a
 * match whose userConfig says whether the source is free of failure blocks.
 */
package app.ad.filter.rule;

import app.cache.AdCallbackTimeHelper;
import ad.manager.AdManager;
import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import app.ad.userlevel.FailTimeController;
import ad.local.store.AdLocalStore;
import ad.nativeutil.AdTypeNames;

/**
 * 过滤广告请求，根据配置的请求次数，请求间隔等判断是否需要过滤
 */
public class RequestTimeFilter implements AdFilter {

    public final String tag = "RequestTimeFilter";

    @Override
    public FilterResult filter(AdContentItem adContentItem, int originId) {
        // 有效请求次数限制
        AdSlotConfig adSlotConfig = adContentItem.adContent;
        int firstReqTimes = adSlotConfig.firstReqTimes;
        int reqTimes = adSlotConfig.reqTimes;
        int reqIntervalRound = adSlotConfig.reqIntervalRound;
        int reqIntervalTime = adSlotConfig.reqIntervalTime;
        // With all four at 0 the result always matches: userConfig is true when FailTimeController
        // reports no block, so callers let it through, and false when blocked, so it is skipped.
        if (firstReqTimes == 0 && reqTimes == 0 && reqIntervalRound == 0 && reqIntervalTime == 0) {
            // 都为0
            if (!FailTimeController.isBlocked(adContentItem, originId)) {
                // 不是失败
                return new FilterResult(true, true);
            } else {
                return new FilterResult(true, false);
            }
        } else {
            String nValidKey = AdLocalStore.buildAdContentKey(adSlotConfig);
            int nValidCount = AdLocalStore.getNValidCount(nValidKey);
            // 请求记录
            int reqCount = AdLocalStore.getNValidTodayCount(nValidKey);
            long requestTime = AdCallbackTimeHelper.getCallbackTime(adSlotConfig);
            // Runs before the checks, so the count is saved even when a limit below trips.
            AdLocalStore.saveNValidDailyCount(nValidKey, reqCount);
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                String log = "一次广告请求，过滤请求次数，广告 cp: " + adSlotConfig.cp +
                        " 代码位: " + adSlotConfig.placeId +
                        " 请求次数: " + reqCount +
                        " 有效请求次数: " + nValidCount +
                        " 首轮请求次数: " + firstReqTimes +
                        " 最大请求次数: " + reqTimes +
                        " 请求间隔数: " + reqIntervalRound +
                        " 是否达到最大请求次数: " + ((reqTimes != 0) && (nValidCount >= reqTimes)) +
                        " 是否未达到间隔数: " + (((reqCount % (reqIntervalRound + 1)) != 0)) +
                        " 请求间隔时间: " + reqIntervalTime +
                        " 是否未达到间隔时间: " + (((System.currentTimeMillis() / 1000) - requestTime) < reqIntervalTime) +
                        " 时间差值: " + ((System.currentTimeMillis() / 1000) - requestTime) +
                        " 阶数: " + adSlotConfig.priority +
                        " 请求数量: " + adSlotConfig.reqCount +
                        " 广告请求类型：" + AdTypeNames.getAdTypeName(adSlotConfig.adType) +
                        " 广告展示样式：" + AdTypeNames.getStyleName(adSlotConfig.style) +
                        " 位置: " + adSlotConfig.siteId +
                        " 是否是竞价广告: " + adContentItem.isLowLevel() +
                        " 请求数量：" + adSlotConfig.reqCount;
            }
            // 达到最大请求次数
            if (reqTimes != 0 && nValidCount >= reqTimes) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                    String log = "超过最大限制数，广告商: " + adSlotConfig.cp +
                            " 代码位: " + adSlotConfig.placeId;
                }
                return new FilterResult(true, false);
            }
            boolean isFirstRound = false;
            // firstReqTimes 0 turns the first round off. Example with 2: today's counts 0 and 1
            // are filtered, count 2 passes with no gap check, and later counts go to the gap
            // rules.
            if (firstReqTimes != 0) {
                if (reqCount < firstReqTimes) {
                    if (AdManager.getInstance().getPlatConfig().isDebug()) {
                        String log = "首轮请求次数限制，广告商: " + adSlotConfig.cp +
                                " 代码位: " + adSlotConfig.placeId;
                    }
                    return new FilterResult(true, false);
                } else if (reqCount == firstReqTimes) {
                    // 首轮次数达成
                    isFirstRound = true;
                }
            }
            if (!isFirstRound) {
                // 优先间隔数
                if (reqIntervalRound != 0) {
                    // The gap is counted from the end of the first round. Example: firstReqTimes 2
                    // and reqIntervalRound 2 filter counts 3 and 4 and allow 5, since (5 - 2) % 3
                    // is 0; one count in every reqIntervalRound + 1 passes.
                    if (((reqCount - firstReqTimes) % (reqIntervalRound + 1)) == 0) {
                        //当前轮阶可用
                    } else {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String log = "没有达到间隔数，广告商: " + adSlotConfig.cp +
                                    " 代码位: " + adSlotConfig.placeId;
                        }
                        return new FilterResult(true, false);
                    }
                } else if (reqIntervalTime != 0) {
                    // 没有设置间隔数才会用优先间隔时间
                    if (((System.currentTimeMillis() / 1000) - requestTime) < reqIntervalTime) {
                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            String log = "没有达到间隔时间，广告商: " + adSlotConfig.cp +
                                    " 代码位: " + adSlotConfig.placeId;
                        }
                        return new FilterResult(true, false);
                    }
                }
            }
            // Every configured limit passed, so the source may be requested.
            return new FilterResult(false, false);
        }
    }
}
