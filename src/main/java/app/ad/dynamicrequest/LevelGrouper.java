/*
 * Groups ad slot units into layers by priority / 10 and skips default-type units; unlike
 * DynamicRequestStrategy, it gives special-type units no separate handling.
 */
package app.ad.dynamicrequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import app.ads.waterfall.AdLevel;

public class LevelGrouper {

    /**
     * Joins the two lists, skipping any that is null; e.g. priorities 12 and 15 share layer 1 and
     * 23 goes to layer 2. The layers come back in the HashMap's value order.
     */
    public List<AdLevel> groupByLevel(List<AdSlotConfig> adContentList, List<AdSlotConfig> defaultAdContentList) {
        List<AdSlotConfig> allList = new ArrayList<>();
        if (adContentList != null) {
            allList.addAll(adContentList);
        }
        if (defaultAdContentList != null) {
            allList.addAll(defaultAdContentList);
        }
        //按优先级存储
        Map<Integer, AdLevel> levelMap = new HashMap<>();
        for (AdSlotConfig unit : allList) {
            //如果是兜底类型就跳过
            if (unit.isDefaultType()) {
                continue;
            }
            //例如优先级为12 则被存放到第一层
            int level = unit.priority / 10;
            AdLevel levelItem = levelMap.get(level);
            if (levelItem == null) {
                levelItem = new AdLevel(level);
                levelMap.put(level, levelItem);
            }
            levelItem.addItem(new AdContentItem(unit));
        }
        return new ArrayList<>(levelMap.values());
    }

}
