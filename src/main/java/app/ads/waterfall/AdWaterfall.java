/*
 * Walks an ordered list of ad levels for one slot and hands out the next batch of items that
 * AdFilterChain lets through. Without bidding, position starts at level 0 and moves forward one
 * non-empty level per take. With bidding, updateMaxBiddingEcpm must collect the bids and
 * locateStartLevel must run before takeItems. It picks the highest-index level holding an item
 * whose slot type exceeds the best bid, and takeItems gathers from there toward index 0.
 * takeNextItems and isFinished then continue forward from position.
 */
package app.ads.waterfall;

import java.util.ArrayList;
import java.util.List;

import ad.content.item.AdContentItem;
import app.ad.filter.manager.AdFilterChain;
import ad.manager.AdManager;
import common.annotation.bid.BidMarker;

public class AdWaterfall {
    public final String tag = "OptimizeRequestAdapter";

    public String adSlotId;
    public boolean containsBidding;
    public List<AdLevel> levels;
    //最高出价
    public int maxBiddingEcpm = -1;
    //当前层级位置信息
    public int position;
    //是否有保价代码位返回
    public boolean insuranceReturned;
    //向上查找层数
    public int upSteps;
    //是否找到要开始的层级
    public boolean foundStartLevel;

    public AdWaterfall(String adSlotId, List<AdLevel> levels, int upSteps, boolean containsBidding) {
        // Copies the given list into its own list, so later changes to the caller's list do not
        // alter the levels; a null list gives no levels.
        this.levels = new ArrayList<>();
        if (levels != null) {
            this.levels.addAll(levels);
        }
        this.adSlotId = adSlotId;
        this.upSteps = upSteps;
        this.containsBidding = containsBidding;
        // Sets position before first use: the last index with bidding, 0 without.
        reset(containsBidding);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = adSlotId + "" + this.levels.size() + " 是否有竞价层: " + containsBidding;
            for (AdLevel level : this.levels) {
                for (AdContentItem item : level.items) {
                    String itemMsg = item.adContent.cp + "" + item.adContent.placeId + "" + item.adContent.priority + "" + item.getSlotType();

                }
            }
        }
    }

    @BidMarker
    private List<AdContentItem> filterItems(AdLevel level, int originId) {
        List<AdContentItem> filteredItems = new ArrayList<>();
        for (AdContentItem item : level.getItems()) {
            boolean isFiltered = AdFilterChain.getInstance().shouldFilter(item, originId);
            if (!isFiltered) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    public List<AdContentItem> takeItems(int originId) {
        List<AdContentItem> items = new ArrayList<>();
        int numLevels = levels.size();
        int steps = 1;
        // Levels that filter to nothing are skipped, and the first non-empty one is taken. With
        // levels filtering to 0, 2 and 3 items from position 0, the take returns the 2 items and
        // leaves position at 2.
        if (!containsBidding) {
            while (steps > 0 && position < numLevels) {
                List<AdContentItem> filteredItems =
                        filterItems(levels.get(position), originId);

                if (filteredItems.size() > 0) {
                    steps--;
                    items.addAll(filteredItems);
                }
                position++;
            }
            return items;
        }

        // Without a start level nothing is taken, and the increment below moves position from
        // size-1 to size, so isFinished then reports true.
        if (foundStartLevel) {
            //从起始层级向上取指定层数的非空层级
            int i = position;
            steps = upSteps;
            // Start level 3 and upSteps 2, with level 2 filtering to nothing, gather levels 3 and
            // 1.
            while (steps > 0 && i >= 0) {
                List<AdContentItem> filteredItems = filterItems(levels.get(i), originId);
                if (filteredItems.size() > 0) {
                    steps--;
                    items.addAll(filteredItems);
                }
                i--;
            }
        }
        // Moves position one past the start level, so a later takeNextItems continues from the
        // level after it.
        position++;
        return items;
    }

    public List<AdContentItem> takeNextItems(int originId, boolean hitLowerLimit) {
        List<AdContentItem> nextItems = new ArrayList<>();
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = adSlotId + " 是否达到下限: " + hitLowerLimit + " 是否有保价广告返回: " + insuranceReturned + " 是否有竞价层: " + containsBidding + "" + position + "" + levels.size();
        }

        // Once the lower limit is hit and an insurance item has returned, nothing more is handed
        // out and position stays put; this holds in bidding mode too, unlike isFinished.
        if (hitLowerLimit && insuranceReturned) {
            return nextItems;
        }
        int numLevels = levels.size();
        for (int i = position; i < numLevels; i++) {
            List<AdContentItem> filteredItems =
                    filterItems(levels.get(i), originId);
            // Advances past every level examined, empty ones included, so the next call starts
            // after the level just returned.
            position++;
            if (filteredItems.size() > 0) {
                nextItems.addAll(filteredItems);
                break;
            }
        }

        return nextItems;
    }

    public void markInsuranceReturned() {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = adSlotId + " 有保价广告返回";
        }
        insuranceReturned = true;
    }

    public boolean isFinished(boolean hitLowerLimit) {
        if (position >= levels.size()) {
            return true;
        }
        // Bidding waterfalls end only by running out of levels.
        if (!containsBidding && hitLowerLimit && insuranceReturned) {
            //达到下限且有保价广告返回就结束
            return true;
        }
        return false;
    }

    public void reset(boolean containsBidding) {
        maxBiddingEcpm = -1;
        insuranceReturned = false;
        if (containsBidding) {
            // With no levels, position keeps its value, which is 0 for a new waterfall.
            if (levels.size() > 0) {
                position = levels.size() - 1;
            }
        } else {
            position = 0;
        }
    }

    public void updateMaxBiddingEcpm(int biddingEcpm) {
        // Keeps the highest bid, and an equal value passes through unchanged. With 300 stored, 250
        // is ignored and 400 replaces it.
        if (maxBiddingEcpm > biddingEcpm) {
            return;
        }
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = adSlotId + " 当前最大竞价价格: " + maxBiddingEcpm + "" + biddingEcpm;
        }
        maxBiddingEcpm = biddingEcpm;
    }

    public void locateStartLevel() {
        int baojiaPriority = 0;
        foundStartLevel = false;
        //遍历查找起始层级，即找到大于最大竞价价格的保价广告
        for (int i = levels.size() - 1; i >= 0; i--) {
            List<AdContentItem> items = levels.get(i).getItems();
            for (AdContentItem adItem : items) {
                int slotType = adItem.getSlotType();
                baojiaPriority = adItem.adContent.priority;
                if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                    String msg = "查找起始层级，现有广告商: " + adItem.adContent.cp + "" + adItem.adContent.placeId + "" + slotType + "" + baojiaPriority + "" + maxBiddingEcpm;
                }
                if (slotType > maxBiddingEcpm) {
                    foundStartLevel = true;
                    break;
                }
            }
            if (foundStartLevel) {
                position = i;
                break;
            }
        }
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String msg = adSlotId + " 包含竞价层，遍历后获取起始层级: " + position + "" + baojiaPriority + " 是否找到大于竞价价格的保价代码位: " + foundStartLevel;
        }
    }
}
