/*
 * Decides, for a newly arrived ad and the ad already reserved, which one is kept for full-screen
 * display, using the budget-order level from CpcManager.getCpIndex where a lower level wins. The
 * loser is reset, and the kept ad's use state becomes 1 to cache it or 2 to show it at once;
 * showing at once needs full-screen mode 2 from FullScreenJudge and site 15.
 */
package ad.cpc.sort;

import com.evveza.common.YYLog;

import ad.model.core.render.AdRenderable;

/**
 * 全屏竞价策略判断
 */
public class FullScreenChecker {

    /**
     * 校验广告是否可以满屏
     *
     * @param response        待校验的广告
     * @param firstReservedAd 缓存广告
     * @param siteId          广告位id
     * @param isLastAd        是否最后一个广告
     */
    public static void checkFullScreen(AdRenderable response, AdRenderable firstReservedAd, int siteId, boolean isLastAd, boolean isMulti) {
        // Also writes the level into the new ad's maxPrice in mode 6; outside mode 6 it is 0, and
        // an unlisted ad gets Integer.MAX_VALUE.
        int retainAdPrice = CpcManager.getInstance().getCpIndex(response);
        // First-show priority: an old ad whose cp may show first and that is in the cp order beats
        // a new ad whose cp may not, whatever the levels; the old ad may then show at once without
        // needing isLastAd.
        if (firstReservedAd != null) {
            // 旧广告满足广点通、头条、百度优先执行，新广告不满足
            if (FullScreenStrategy.getInstance().isCpFirstShowAllowed(firstReservedAd.getAdContent().getCp()) &&
                    CpcManager.getInstance().isInCpList(firstReservedAd) &&
                    !FullScreenStrategy.getInstance().isCpFirstShowAllowed(response.getAdContent().getCp())) {
                YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足");
                if (FullScreenJudge.getFullScreenMode(firstReservedAd, isMulti) == 2 && siteId == 15) {
                    YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足，旧广告设置满上执行");
                    firstReservedAd.setUseState(2);
                }
                response.reset();
                return;
            }

            int reserveAdPrice = firstReservedAd.getAdContent().getExtra().maxPrice;
            YYLog.logD("CheckFullScreen", "新广告层级：" + retainAdPrice + " 旧广告层级：" + reserveAdPrice);
            // The new ad wins only with a strictly lower level, so ties keep the old ad. Example:
            // new level 1 against old 3 caches the new ad; 3 against 3 keeps the old.
            if ((retainAdPrice >= 0 && retainAdPrice < reserveAdPrice)) {
                YYLog.logD("CheckFullScreen", "缓存新广告，旧广告重置");
                response.setUseState(1);
                firstReservedAd.reset();
                // 最后一个广告，如果是马上执行
                if (isLastAd && FullScreenJudge.getFullScreenMode(response, isMulti) == 2 && siteId == 15) {
                    YYLog.logD("CheckFullScreen", "新广告设置为马上执行");
                    response.setUseState(2);
                }
            } else {
                // Old ad kept: it is pinned to reserved position 15 and view type 4.
                YYLog.logD("CheckFullScreen", "保留旧广告，过滤新广告，预算排序");
                response.reset();
                firstReservedAd.setReservedPosition(15);
                firstReservedAd.setViewType(4);
                if (isLastAd && FullScreenJudge.getFullScreenMode(firstReservedAd, isMulti) == 2 && siteId == 15) {
                    YYLog.logD("CheckFullScreen", "旧广告设置为马上执行");
                    firstReservedAd.setUseState(2);
                }
            }

        } else {
            // 最后一个广告才直接执行
            if (isLastAd && FullScreenJudge.getFullScreenMode(response, isMulti) == 2 && siteId == 15) {
                // Without a reserved ad the new one is shown at once only as the last ad;
                // otherwise its state is left unchanged.
                YYLog.logD("CheckFullScreen", "新广告设置为马上执行");
                response.setUseState(2);
            } else {
                YYLog.logD("CheckFullScreen", "新广告不满足马上执行，缓存新广告");
            }
        }
    }
}
