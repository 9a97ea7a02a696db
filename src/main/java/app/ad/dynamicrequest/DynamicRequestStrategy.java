/*
 * Builds the waterfall of ad layers: a base set grouped by priority, plus per-cp "dynamic" layers
 * cut down to a window around the layer last recorded for the user. initFromAds loads the config
 * through ensureConfig and splits the units: ordinary ones go to levelMap, special-type ones of
 * configured cps go through buildLevels into levelsByKey. getLevels copies levelMap and, when the
 * config names cps, merges in the layers from computeFilteredLevels, renumbered from 1.
 * computeFilteredLevels reads the user's recorded value from UserValueManager and the
 * FailTimeController block state. It also rebuilds userPath and fullPath for each cp, which
 * reportDynamicRequest sends when reporting is enabled.
 */
package app.ad.dynamicrequest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.config.bean.DynamicReqCfg;
import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import app.ad.userlevel.FailTimeController;
import app.ad.userlevel.UserValueManager;
import app.ads.waterfall.AdLevel;
import ad.report.AdReportHelper;
import ad.manager.AdManager;

public class DynamicRequestStrategy {
    public final String TAG = "DynamicRequestStrategy";

    /**
     * Base layers keyed by priority / 10, filled only by initFromAds; getLevels copies it and
     * never changes it.
     */
    public Map<Integer, AdLevel> levelMap = new HashMap<>();
    /**
     * Dynamic layers per cp, built by buildLevels from special-type units; one list of AdLevel per
     * cp.
     */
    public final Map<String, List<AdLevel>> levelsByKey = new HashMap<>();
    public DynamicReqCfg config;

    /**
     * Compared with maxLevel in getLevels, but initFromAds sets it back to 0 before getLevels
     * increments it.
     */
    public int retryCount = 0;
    public final int maxLevel = 10;

    public boolean reportEnabled = false;

    /**
     * Both are rebuilt for each cp inside computeFilteredLevels: userPath holds the user's own
     * layer and fullPath every appended unit, as ",placeId:slotType".
     */
    public StringBuilder userPath = new StringBuilder();
    public StringBuilder fullPath = new StringBuilder();
    /**
     * Lazily loads the config and layers, then returns fresh AdLevel objects so callers can change
     * them without touching levelMap; the returned list follows the HashMap's value order.
     */
    public List<AdLevel> getLevels(List<AdSlotConfig> adContentList, List<AdSlotConfig> defaultAdContentList) {
        if (config == null && retryCount < maxLevel) {
            ensureConfig();
            initFromAds(adContentList, defaultAdContentList);
            retryCount++;
        }
        // Copies each layer into a new AdLevel holding the same AdContentItem objects, so merging
        // dynamic units below leaves this.levelMap unchanged between calls.
        Map<Integer, AdLevel> levelMap = new HashMap<>();
        for (Map.Entry<Integer, AdLevel> entry : this.levelMap.entrySet()) {
            int level = entry.getKey();
            AdLevel item = entry.getValue();
            AdLevel newItem = new AdLevel(item.getLevel());
            for (AdContentItem content : item.items) {
                newItem.addItem(content);
            }
            levelMap.put(level, newItem);
        }
        // The dynamic layers use keys 0..size-1 with no gaps, so key i becomes strategy level i +
        // 1 and is merged into the base layer with that number, if there is one.
        if (hasConfigKeys()) {
            Map<Integer, AdLevel> filteredMap = computeFilteredLevels();
            int size = filteredMap.size();
            for (int i = 0; i < size; i++) {
                int newStrategyLevel = i + 1;
                AdLevel item = filteredMap.get(i);
                item.setLevel(newStrategyLevel);
                AdLevel adLevel = levelMap.get(newStrategyLevel);
                if (adLevel == null) {
                    adLevel = new AdLevel(newStrategyLevel);
                    levelMap.put(newStrategyLevel, adLevel);
                }
                for (AdContentItem content : item.items) {
                    // Each unit is wrapped again, and only units in the last dynamic layer
                    // (newStrategyLevel == size) are marked as the end layer; e.g. with 3 dynamic
                    // layers only level 3 gets true.
                    AdContentItem newContent = new AdContentItem(content.adContent, newStrategyLevel == size, content.dynamicLevel);
                    adLevel.addItem(newContent);
                }
            }
        }
        return new ArrayList<>(levelMap.values());
    }

    //处理分层和获取结果, 对每个层级的广告重新排列
    private Map<Integer, AdLevel> computeFilteredLevels() {
        AdManager.getInstance().getPlatConfig().isDebug();
        // Keyed by a window position starting at 0 for every cp, so the layers at the same
        // position from different cps end up in one AdLevel.
        Map<Integer, AdLevel> levelMap = new HashMap<>();
        //遍历每个cp的层级集合
        for (Map.Entry<String, List<AdLevel>> entry : levelsByKey.entrySet()) {
            String key = entry.getKey();
            List<AdLevel> items = new ArrayList<>();
            int itemSize = 0;
            int level = 0;
            //动态请求分层
            int itemLevel = 0;
            for (AdLevel item : entry.getValue()) {
                AdContentItem firstItem = item.items.get(0);
                // The layer whose first unit's slot type equals the value recorded for this cp is
                // the user's layer; it is kept without filtering, and its dynamicLevel marks that
                // a user layer was found.
                if (firstItem.getSlotType() == UserValueManager.getLevel(key)) {
                    itemLevel = firstItem.dynamicLevel;
                    items.add(item);
                    // itemSize counts only the filtered layers before it, so this is the user
                    // layer's index in items.
                    level = itemSize;
                } else {
                    AdLevel newItem = new AdLevel(item.getLevel());
                    for (AdContentItem content : item.items) {
                        int mode = 666;
                        if (FailTimeController.isBlocked(content, mode)) {
                            if (AdManager.getInstance().getPlatConfig().isDebug()){
                                String message = "被过滤掉 过滤 广告商: " + content.adContent.cp + "" + key + "" + content.adContent.placeId + "" + content.getSlotType() + "" + content.adContent.cpWeight + " 动态请求是否是结束层: " + content.dynamicEndLevel + " 动态请求层级: " + content.dynamicLevel;
                            }
                        } else {
                            newItem.addItem(content);
                        }
                    }
                    // Layers whose units are all blocked are dropped, so items holds only layers
                    // with at least one usable unit, apart from the user layer.
                    if (newItem.items.size() > 0) {
                        items.add(newItem);
                        itemSize++;
                    }
                }
            }
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                for (AdLevel item : items){
                    for (AdContentItem adContentItem : item.items){
                        String message = "起始 过滤 广告商: " + adContentItem.adContent.cp + "" + key + "" + adContentItem.adContent.placeId + "" + adContentItem.getSlotType() + "" + adContentItem.adContent.cpWeight + " 动态请求是否是结束层: " + adContentItem.dynamicEndLevel + " 动态请求层级: " + adContentItem.dynamicLevel;
                    }
                }
            }
            userPath = new StringBuilder();
            fullPath = new StringBuilder();
            int staticSize = items.size();
            //需要遍历的次数
            int dynamicSize = staticSize;
            //动态填充: 根据用户上次确定的层级和上升、下降步长, 计算起始层数和遍历次数
            int upStep = 0;
            // With no user layer, level stays 0 and dynamicSize stays staticSize, so every layer
            // is appended in order.
            if (itemLevel != 0){
                upStep = config.upStep;
                int downStep = config.downStep;
                // The window runs past the end, so unused down steps move upward; e.g. staticSize
                // 5, level 3, up 1, down 2: dynamicSize 2, upStep 2, giving indices 1 to 4.
                if (level + downStep + 1 > dynamicSize) {
                    dynamicSize = dynamicSize - level;
                    upStep += downStep + 1 - dynamicSize;
                    if (level - upStep <= 0){
                        upStep = level;
                    }
                }else if (level - upStep <= 0){
                    // The window runs past the start, so unused up steps move downward and the
                    // result is capped at the end; e.g. staticSize 6, level 1, up 2, down 2:
                    // dynamicSize 4, upStep 1, giving indices 0 to 4.
                    dynamicSize = upStep - level + 1 + downStep;
                    if (level + dynamicSize > staticSize){
                        dynamicSize = (staticSize - level);
                    }
                    upStep = level;
                }else {
                    // The window fits: upStep layers above the user layer, the user layer itself
                    // and downStep layers below it.
                    dynamicSize = downStep + 1;
                }
            }
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                String message = "动态请求过滤 广告商: " + key +
                        "" + config.upStep +
                        "" + config.downStep +
                        "" +  upStep +
                        "" +  (dynamicSize - 1) +
                        " 用户上次确定层级: " + itemLevel +
                        " 循环中用户处于第几层: " + level;
            }

            int index = 0;
            //上升步长中的有值广告单元
            for (int i = 0; i < upStep; i++){
                // Appends the upStep layers just above the user layer, in order, at window
                // positions 0..upStep-1.
                appendLevel(index, items.get(level - upStep + index), levelMap, false);
                index++;
            }

            int n = 0;
            // Starts at the user layer and moves down dynamicSize layers; index goes up only when
            // a layer is appended, so skipped layers leave no gaps.
            for (int i = 0; i < dynamicSize; i++) {
                AdLevel item = items.get(level);
                boolean emptyItem = false;
                boolean isUserLevel = false;
                // Only the user layer is checked here. It is skipped when every unit in it is
                // blocked; otherwise the whole layer is appended as it stands.
                if (n == 0 && itemLevel != 0){
                    //用户所在层的广告全部被过滤时跳过该层
                    AdLevel newItem = new AdLevel(item.getLevel());
                    for (AdContentItem content : item.items) {
                        int mode = 666;
                        if (FailTimeController.isBlocked(content, mode)) {
                        } else {
                            newItem.addItem(content);
                        }
                    }
                    if (newItem.items.size() <= 0){
                        emptyItem = true;
                    }
                    isUserLevel = true;
                }
                if (emptyItem == false){
                    appendLevel(index, item, levelMap, isUserLevel);
                    index++;
                }
                n++;
                level++;
            }

            // The report gets the configured steps and the steps actually used; the leading comma
            // is stripped from fullPath.
            reportDynamicRequest(key, config.upStep, config.downStep, upStep, dynamicSize, userPath.toString(), fullPath.length() > 0 ? fullPath.substring(1) : "");
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()){
            for (Map.Entry<Integer, AdLevel> entry : levelMap.entrySet()) {
                AdLevel adLevel = entry.getValue();
                for (AdContentItem item : adLevel.items){
                    String message = item.adContent.cp + "" + entry.getKey() + "" + item.adContent.placeId + "" + item.getSlotType() + "" + item.adContent.cpWeight + " 动态请求是否是结束层: " + item.dynamicEndLevel + " 动态请求层级: " + item.dynamicLevel;
                }
            }
        }
        return levelMap;
    }

    /**
     * Adds every unit of waitLevelItem to the window position level and records it in fullPath; if
     * the layer is the user's, it also goes into userPath, as "0" when it lands at position 0.
     */
    private void appendLevel(int level, AdLevel waitLevelItem, Map<Integer, AdLevel> levelMap, boolean isUserLevel){
        AdLevel levelItem = levelMap.get(level);
        if (levelItem == null) {
            levelItem = new AdLevel(level);
            levelMap.put(level, levelItem);
        }
        for (AdContentItem adContent : waitLevelItem.items){
            levelItem.addItem(adContent);
            if(isUserLevel){
                if (level == 0){
                    userPath.append("0");
                }else {
                    userPath.append(",").append(adContent.adContent.placeId).append(":").append(adContent.getSlotType());
                }
            }
            fullPath.append(",").append(adContent.adContent.placeId).append(":").append(adContent.getSlotType());
        }
    }

    /**
     * Loads the config only once; when it names cps, UserValueManager is reset so it tracks
     * exactly those cps and keeps their earlier values.
     */
    private void ensureConfig() {
        if (config == null) {
            config = AdManager.getInstance().getRead().getDynamicRequestConfig();
            if (hasConfigKeys()){
                //按配置的cp列表重建用户价值层级记录
                UserValueManager.applyConfig(config);
            }
        }
    }

    private void reportDynamicRequest(String cp, int configUpStep, int configDownStep, int upStep, int downStep, String userStartValue, String userRealStepValue) {
        if (!reportEnabled){
            return;
        }
        // A userPath of "0", meaning the user layer was first, reports as ""; otherwise the
        // leading comma is stripped.
        AdReportHelper.reportPoolConfigStep(cp, configUpStep, configDownStep, upStep, downStep, !TextUtils.isEmpty(userStartValue) && !userStartValue.equals("0") ? userStartValue.substring(1) : "", userRealStepValue);
    }

    /**
     * True only when a config is loaded and its cp list has at least one entry.
     */
    public boolean hasConfigKeys() {
        if (config == null || config.cpList == null || config.cpList.size() <= 0){
            return false;
        }
        return true;
    }

    /**
     * Rebuilds both levelMap and levelsByKey from the two lists joined, with null lists skipped;
     * ensureConfig runs first so the cp checks below see the current config.
     */
    public void initFromAds(List<AdSlotConfig> adContentList, List<AdSlotConfig> defaultAdContentList) {
        List<AdSlotConfig> allList = new ArrayList<>();
        if (adContentList != null) {
            allList.addAll(adContentList);
        }
        if (defaultAdContentList != null) {
            allList.addAll(defaultAdContentList);
        }
        ensureConfig();
        retryCount = 0;
        Map<String, List<AdSlotConfig>> waitHandleDynamicMap = new HashMap<>();
        boolean configHasKey = hasConfigKeys();
        levelMap.clear();
        for (AdSlotConfig unit : allList) {
            //动态类型按cp收集, 兜底类型跳过
            if (unit.isSpecialType()) {
                if (configHasKey == true){
                    // Special-type units are kept only for cps that UserValueManager tracks, and
                    // they never enter levelMap.
                    if (UserValueManager.contains(unit.cp)) {
                        List<AdSlotConfig> list = waitHandleDynamicMap.get(unit.cp);
                        if (list == null) {
                            list = new ArrayList<>();
                            waitHandleDynamicMap.put((unit.cp), list);
                        }
                        list.add(unit);
                    }
                }
                continue;
            } else if (unit.isDefaultType()) {
                continue;
            }
            //例如优先级为12 则被存放到第一层
            int level = unit.priority / 10;
            // Integer division groups units by tens, e.g. priorities 10 to 19 share layer 1.
            AdLevel levelItem = levelMap.get(level);
            if (levelItem == null) {
                levelItem = new AdLevel(level);
                levelMap.put(level, levelItem);
            }
            AdContentItem adContentItem = new AdContentItem(unit);
            levelItem.addItem(adContentItem);
        }
        buildLevels(waitHandleDynamicMap);
    }

    /**
     * For each cp, sorts units from highest to lowest score, where score = maxEcpm * cpWeight /
     * 100 in integer arithmetic, and gives units with the same score the same dynamic level.
     */
    private void buildLevels(Map<String, List<AdSlotConfig>> waitHandleDynamicMap) {
        levelsByKey.clear();
        for (Map.Entry<String, List<AdSlotConfig>> originDynamicCpItem : waitHandleDynamicMap.entrySet()){
            List<AdSlotConfig> waitHandDynamicItems = originDynamicCpItem.getValue();
            Collections.sort(waitHandDynamicItems, (unit1, unit2) -> Integer.compare(unit2.getMaxEcpm() * unit2.cpWeight / 100, unit1.getMaxEcpm() * unit1.cpWeight / 100));
            Map<Integer, AdLevel> dynamicMap = new HashMap<>();
            int index = 0;
            int level = 0;
            int lastScoreValue = 0;
            for (AdSlotConfig unit : waitHandDynamicItems) {
                int scoreValue = unit.getMaxEcpm() * unit.cpWeight / 100;
                // The level starts at 0 and rises each time the score changes, so the scores 80,
                // 80, 50 get levels 1, 1, 2; a first score of 0 stays at level 0.
                if (lastScoreValue != scoreValue) {
                    level++;
                }
                index++;
                AdLevel levelItem = dynamicMap.get(level);
                if (levelItem == null) {
                    levelItem = new AdLevel(level);
                    dynamicMap.put(level, levelItem);
                }
                // Only the last unit in the sorted list is flagged as the dynamic end layer.
                AdContentItem adContentItem = new AdContentItem(unit, index == waitHandDynamicItems.size(), level);
                levelItem.addItem(adContentItem);
                if (AdManager.getInstance().getPlatConfig().isDebug()){
                    String message = originDynamicCpItem.getKey() + "" +unit.placeId + "" + unit.getMaxEcpm() + "" + unit.cpWeight + " 是否是结束层: " + adContentItem.dynamicEndLevel+ "" + adContentItem.dynamicLevel;
                }
                lastScoreValue = scoreValue;
            }
            // Stores the dynamic layers as the map's values, which computeFilteredLevels then
            // walks in list order.
            levelsByKey.put(originDynamicCpItem.getKey(), new ArrayList<>(dynamicMap.values()));
        }
    }

    public void setReportEnabled(boolean reportedData) {
        this.reportEnabled = reportedData;
    }
}
