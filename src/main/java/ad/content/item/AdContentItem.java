/*
 * Wraps one ad slot config, plus the dynamic level it was created for and whether that level is
 * the last. getRefreshTime turns the slot's biddingDuration text into PriceRangeRule objects once,
 * then picks a refresh time by price. A few getters read whole numbers from the slot's extra map,
 * and the rest are yes/no checks on single slot fields. Several methods are aliases that return
 * exactly what another method returns.
 */
package ad.content.item;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.config.AdSlotConfig;
import ad.manager.AdManager;

public class AdContentItem {
    public  int dynamicLevel;
    /**
     * Set only by the second constructor; needsMoreLevels returns its negation.
     */
    public boolean dynamicEndLevel = false;
    public AdSlotConfig adContent;
    public final String tag = "NewAdContentItem";

    /**
     * Once this is true, priceRules is not rebuilt, so later changes to biddingDuration are
     * ignored.
     */
    public boolean rulesParsed;

    public List<PriceRangeRule> priceRules = new ArrayList<>();

    public AdContentItem(AdSlotConfig adContent) {
        this.adContent = adContent;
    }

    public AdContentItem(AdSlotConfig adContent, boolean dynamicStop, int dynamicLevel) {
        this.adContent = adContent;
        this.dynamicEndLevel = dynamicStop;
        this.dynamicLevel = dynamicLevel;
    }

    /**
     * Example: biddingDuration "0-100:30,100-:10" with price 150 skips [0,100) and matches [100,
     * Integer.MAX_VALUE), giving 10. The first matching rule in text order wins, entries that fail
     * to parse are dropped, and a price that no rule covers gives 0.
     */
    public int getRefreshTime(int price) {
        if (!rulesParsed) {
            priceRules.clear();
            boolean debug = AdManager.getInstance().getPlatConfig().isDebug();
            if (debug) {
                String message = "getBannerRefreshTime config: " + adContent.biddingDuration;
            }
            if (!TextUtils.isEmpty(adContent.biddingDuration)) {
                String[] array = adContent.biddingDuration.split(",");
                for (String item : array) {
                    PriceRangeRule rule = new PriceRangeRule();
                    if (rule.parse(item)) {
                        priceRules.add(rule);
                    }
                }
            }
            rulesParsed = true;
        }
        int time = 0;
        for (PriceRangeRule rule : priceRules) {
            if (rule.inRange(price)) {
                time = rule.getRefreshTime();
                break;
            }
        }
        boolean debug = AdManager.getInstance().getPlatConfig().isDebug();
        if (debug) {
            String message = "getBannerRefreshTime 广告刷新时间: " + time + " bidding广告价格: " + price;
        }
        return time;
    }

    /**
     * Any style other than bigPic, including null, gives 1.
     */
    public int getViewType() {
        String style = adContent.style;
        int viewType = 1;
        if ("bigPic".equals(style)) {
            viewType = 2;
            // 大图
        }
        return viewType;
    }

    public int getSlotType() {
        return adContent.getMaxEcpm();
    }

    /**
     * A missing map, a missing or empty key, or a value that is not a whole number all give 0.
     * getPoolId and getRewardDuration follow the same pattern with their own keys.
     */
    public int getCountDown() {
        Map<String, String> extra = adContent.extra;
        if (null != extra) {
            try {
                String countDown = extra.get("countDown");
                if (null != countDown && countDown.length() > 0) {
                    return Integer.parseInt(countDown);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public int getPoolId() {
        Map<String, String> extra = adContent.extra;
        if (null != extra) {
            try {
                String poolId = extra.get("poolId");
                if (null != poolId && poolId.length() > 0) {
                    return Integer.parseInt(poolId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getRewardDuration() {
        Map<String, String> extra = adContent.extra;
        if (null != extra) {
            try {
                String reward = extra.get("rewardDuration");
                if (null != reward && reward.length() > 0) {
                    return Integer.parseInt(reward);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Gives 1 only for halfScreen; any other style, including null, gives 2.
     */
    public int getScreenType() {
        String style = adContent.style;
        if ("halfScreen".equals(style)) {
            return 1;
        }
        return 2;
    }

    /**
     * Always the opposite of isGuangdiantongBidding: false only when cp has that one value and
     * transparent is 1.
     */
    public boolean needsFallback() {
        if (!"guangdiantong".equals(adContent.cp)) {
            return true;
        }
        if (adContent.transparent != 1) {
            return true;
        }
        return false;
    }

    /**
     * && binds tighter than ||, so this reads as (0 < priority < 10) or isMultiLevel == 3. For
     * example, priority 0 with isMultiLevel 3 is true, and priority 5 is true.
     */
    public boolean isLowLevel() {
        return adContent.priority < 10 && adContent.priority > 0 || adContent.isMultiLevel == 3;
    }

    /**
     * Unlike isLowLevel, priority 0 and negative priorities also count.
     */
    public boolean isLevelUnder10() {
        return adContent.priority < 10;
    }

    public boolean isYydspSource() {
        String cp = adContent.cp;
        return "yydsp".equals(cp);
    }

    public boolean isValid() {
        return adContent.isSpecialType();
    }

    /**
     * Same test as isEnableShake.
     */
    public boolean hasBidPrice() {
        return adContent.sensitivity > 0;
    }

    public boolean isEvvezaSource() {
        return "yueyoukuaiyingyong".equals(adContent.cp);
    }

    public boolean isEnabled() {
        return adContent.isInitKS == 1;
    }


    /**
     * A floor of 0 or less is never exceeded; otherwise the check is strict, so floor 50 gives
     * false for 50 and true for 51.
     */
    public boolean exceedsFloorPrice(int ecpm) {
        int floor = adContent.biddingUpper;
        if (floor <= 0) {
            return false;
        }
        if (ecpm > floor) {
            return true;
        }
        return false;
    }

    public boolean isGuangdiantongBidding() {
        if (!"guangdiantong".equals(adContent.cp)) {
            return false;
        }
        if (adContent.transparent != 1) {
            return false;
        }
        return true;
    }


    /**
     * Same test as needDownloadConfirm and isAutoDownloadBlocked.
     */
    public boolean isSpecialFlag() {
        return adContent.showDlPopup == 1;
    }

    /**
     * Whether the slot's site id is one of a fixed set of site ids.
     */
    public boolean isBlockedType() {
        return adContent.siteId == 666
                || adContent.siteId == 667
                || adContent.siteId == 668
                || adContent.siteId == 42
                || adContent.siteId == 81
                || adContent.siteId == 85
                || adContent.siteId == 86;
    }

    /** A bidding slot: its price comes from the platform's bid. */
    public boolean isBidding() {
        return adContent.biddingFlag == 1;
    }

    /**
     * isWinner and isBiddingWin both end at isBidding, so any bidding slot counts as a winner
     * whatever its price.
     */
    public boolean isWinner() {
        return isBidding();
    }

    public boolean isBiddingWin() {
        return isWinner();
    }

    /** The configured (insured) ecpm of the slot. */
    public int getInsuredEcpm() {
        return adContent.ecpmLevel;
    }

    /**
     * Reads the same field as getInsuredEcpm.
     */
    public int getConfigEcpm() {
        return adContent.ecpmLevel;
    }

    /** A slot without a channel percentage keeps its configured price unscaled. */
    public boolean isDirectPrice() {
        return adContent.channelType <= 0;
    }

    /** The bid floor; 0 or below means none (see exceedsFloorPrice). */
    public int getFloorPrice() {
        return adContent.biddingUpper;
    }

    public int getBidFloor() {
        return getFloorPrice();
    }

    /** The slot asks the user to confirm downloads, so nothing downloads on its own. */
    public boolean needDownloadConfirm() {
        return adContent.showDlPopup == 1;
    }

    public boolean isAutoDownloadBlocked() {
        return needDownloadConfirm();
    }

    /** A shake sensitivity is configured. */
    public boolean isEnableShake() {
        return adContent.sensitivity > 0;
    }

    /** The slot takes part in the multi-level (dynamic) requests. */
    public boolean isDynamicRequest() {
        return adContent.isMultiLevel == 3;
    }

    /** More dynamic levels follow this one. */
    public boolean needsMoreLevels() {
        return !dynamicEndLevel;
    }

    /** One of the touch sites (666-668), whose reports carry the touch config. */
    public boolean isOriginSite() {
        // Every id that passes here also passes isBlockedType.
        return adContent.siteId == 666 || adContent.siteId == 667 || adContent.siteId == 668;
    }
}
