/*
 * Holds one process-wide ad-ranking configuration and tells, for each rendered ad, whether and
 * where it ranks under the active mode. loadConfig clears the lookup maps, copies the mode and
 * flags, fills the maps from the response, then lets applyPercentConfig and applySortConfig set up
 * or clear the weighted-random and click-sorted state. Ranking getters write the computed position
 * into the ad extra's maxPrice, which onAdEvent later reads back as the index of the click record
 * to bump. Click records are persisted through RecordHelper, and sorting or click updates of
 * sortedAds hold that list's lock.
 */
package ad.cpc.sort;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.ad.core.AdController;
import ad.model.core.AdExtra;
import ad.model.core.render.AdRenderable;
import app.base.ad.model.bean.AdBeanResponse;
import app.ad.core.bean.click.ClickRecord;
import ads.sdk.core.bean.config.CpWeight;
import app.ad.core.fullscreen.record.ClickRecordStore;
import app.ad.core.fullscreen.record.RecordHelper;
import ad.manager.AdManager;

/**
 * 占位服务
 */
public class CpcManager implements ClickRecordStore {

    /**
     * Eager singleton; all callers share this state, so each loadConfig replaces it for everyone.
     */
    private static final CpcManager instance = new CpcManager();
    //是否加载过
    private boolean cpcLoaded;

    /**
     * Key is cp plus codeKey from the whitelist config, value its position there; lookups build
     * the key from cp plus placeId, so the two must match exactly.
     */
    public Map<String, Integer> whiteListIndex = new HashMap<>();
    public Set<String> blackList = new HashSet<>();
    /**
     * Average ecpm per cp plus codeKey; getCpmAverage yields 0 for unknown keys.
     */
    public Map<String, Integer> cpmAverages = new HashMap<>();
    /**
     * Maps each cpOrder entry to its position; looked up by the ad extra's desc, not by cp.
     */
    public Map<String, Integer> cpIndexMap = new HashMap<>();
    public final String defaultCp = "other";
    /**
     * Specific cps of percent mode; "other" is left out so it can stand for every cp outside this
     * set.
     */
    public Set<String> percentCps = new HashSet<>();
    /**
     * Weight entries of percent mode; buildPercentList drops entries that are not allowed and
     * rewrites start offsets in place.
     */
    public List<CpWeight> percentList = new ArrayList<>();

    // 最后执行的配置ID
    public String lastConfigCp = "";

    /**
     * Specific cps of sort mode, without "other", rebuilt whenever sortedAds is replaced.
     */
    public Set<String> sortedCps = new HashSet<>();
    // 排序模式下按点击数排序的厂商列表
    public final List<ClickRecord> sortedAds = new ArrayList<>();
    /**
     * Both this and percentReady must be true before a random pick runs; see pickIfReady.
     */
    public boolean started = false;
    public boolean percentReady = false;
    /**
     * 竞价命中逻辑 1最高价 2时间早，-1 未配置
     */
    private int bidLogic;
    /**
     * 优先触发配置，1 为开启
     */
    private int priorityTrigger;
    /**
     * 4 白名单模式，6 预算排序模式，7 百分比模式，8 点击排序模式
     */
    private int type;

    /**
     * 命中的cp
     */
    private String hitCp;


    public static CpcManager getInstance() {
        return instance;
    }

    /**
     * Clears the key maps and sets mode and flags to -1; percent and sort state is left to the
     * apply methods.
     */
    private void reset() {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
        }
        whiteListIndex.clear();
        blackList.clear();
        cpmAverages.clear();
        cpIndexMap.clear();
        type = -1;
        bidLogic = -1;
        priorityTrigger = -1;
    }


    /**
     * Clearing lastConfigCp makes the same percent config apply again on the next load, and with
     * started false no pick runs until start is called again.
     */
    public void resetState(){
        lastConfigCp = "";
        started = false;
    }

    @Override
    public boolean isRecorded(String configId, List<ClickRecord> ads) {
        // applySortConfig treats a true result as a config change that replaces the in-memory
        // order.
        return RecordHelper.updateRecordsIfChanged(this, configId, ads);
    }

    @Override
    public void resetToday() {
        RecordHelper.resetRecordsToday(this);
    }

    @Override
    public boolean isExpired() {
        return RecordHelper.resetIfExpired(this);
    }

    @Override
    public void clearRecords() {
        RecordHelper.clearAllRecords(this);
    }

    @Override
    public List<ClickRecord> getRecords() {
        return RecordHelper.getRecords(this);
    }

    @Override
    public void setRecords(List<ClickRecord> records) {
        RecordHelper.saveRecords(this, records);
    }


    /**
     * The priority trigger counts only when set to 1 and neither percent nor sort mode is active,
     * so those modes override it.
     */
    public boolean isPriorityTriggered() {
        return priorityTrigger == 1 && !isPercentMode() && !isSortMode();
    }

    public void loadCpcConfig() {
        // Runs once per round: the loaded flag is set only after a load is issued and is cleared
        // only through setCpcLoaded.
        if (getInstance().isCpcLoaded()) {
            YYLog.logD("loadCpcConfig", "本轮已经加载过:");
            return;
        }
        // A zero or negative cache duration disables loading altogether.
        if (FullScreenStrategy.getInstance().getCacheDuration() <= 0) {
            YYLog.logD("loadCpcConfig", "没有配置缓存时间:");
            return;
        }

        if (!FullScreenStrategy.getInstance().isFullScreenCooldownOver()) {
            YYLog.logD("loadCpcConfig", "未达到缓存时间:");
            return;
        }
        YYLog.logD("loadCpcConfig", "达到缓存时间，开始加载:");
        AdManager.getInstance().getRead().loadAd(0);
        getInstance().setCpcLoaded(true);
    }

    public int getAdType() {
        return type;
    }

    /**
     * In percent mode each event draws the cp for the next round; in sort mode the ad's maxPrice,
     * set earlier by getSortIndex, is taken as the index of the record credited with a click.
     */
    public void onAdEvent(AdRenderable nativeAd){
        if(type == 7){
            pickRandomCp();
        }else if(type == 8){
            recordClick(nativeAd.getAdContent().getExtra().maxPrice);
        }
    }

    /**
     * Draws at once if a percent config is already applied; if the config arrives later,
     * applyPercentConfig makes the draw.
     */
    public void start(){
        started = true;
        pickIfReady();
    }
    public void loadConfig(AdBeanResponse cfg) {
        reset();
        // Type is 0 until the config is read, so a null response leaves no mode active while
        // earlier percent and sort state stays as it was, because the apply steps are skipped.
        type = 0;
        if (cfg == null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String msg = "获取到配置: " + new Gson().toJson(cfg);
            String whiteMsg = "白名单配置: " + new Gson().toJson(cfg.whiteList);
            String blackMsg = "黑名单配置: " + new Gson().toJson(cfg.blackList);
            String cpmMsg = "bidding代码位ecpm平均值: " + new Gson().toJson(cfg.cpmAverages);
            String orderMsg = "预算排序: " + new Gson().toJson(cfg.cpOrder);
            String bidMsg = "竞价命中逻辑 1最高价 2时间早: " + cfg.bidLogic;
            String typeMsg = "type: " + cfg.type;
            String triggerMsg = "priorityTrigger: " + cfg.priorityTrigger;
        }

        type = cfg.type;
        priorityTrigger = cfg.priorityTrigger;
        bidLogic = cfg.bidLogic;
        if (cfg.whiteList != null) {
            for (int i = 0, size = cfg.whiteList.size(); i < size; i++) {
                AdBeanResponse.CpConfigItem item = cfg.whiteList.get(i);
                // A repeated key keeps the later position.
                whiteListIndex.put(item.cp + item.codeKey, i);
            }
        }

        if (cfg.blackList != null) {
            for (AdBeanResponse.CpConfigItem item : cfg.blackList) {
                blackList.add(item.cp + item.codeKey);
            }
        }

        if (cfg.cpmAverages != null) {
            for (AdBeanResponse.CpConfigItem item : cfg.cpmAverages) {
                if (item == null)
                    continue;
                // Null entries are skipped; a repeated key keeps the last cpm.
                cpmAverages.put(item.cp + item.codeKey, item.cpm);
            }
        }

        if (cfg.cpOrder != null) {
            for (int i = 0, size = cfg.cpOrder.size(); i < size; i++) {
                cpIndexMap.put(cfg.cpOrder.get(i), i);
            }
        }

        // Both apply steps run on every non-null config; each clears its own state when type
        // selects another mode.
        applyPercentConfig(cfg);
        applySortConfig(cfg);
    }

    public void setCpcLoaded(boolean cpcLoaded) {
        this.cpcLoaded = cpcLoaded;
    }


    public boolean isInWhiteList(AdRenderable response) {
        // Matches regardless of mode and sets the ad's materialType to 1 when found.
        String key = response.getAdContent().getCp() + response.getAdContent().getPlaceId();
        if (whiteListIndex.containsKey(key)) {
            response.getAdContent().getExtra().materialType = 1;
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return true;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
        }
        return false;
    }

    public int getWhiteListIndex(AdRenderable response) {
        if (!isWhiteListMode()) {
            return 0;
        }
        // Example: whitelist [cp A code 1, cp B code 2] gives B with placeId 2 the index 1, also
        // written to maxPrice; an unlisted ad gets Integer.MAX_VALUE so it sorts last, and outside
        // whitelist mode every ad gets 0.
        String key = response.getAdContent().getCp() + response.getAdContent().getPlaceId();
        if (whiteListIndex.containsKey(key)) {
            Integer index = whiteListIndex.get(key);
            if (index != null) {
                response.getAdContent().getExtra().maxPrice = index;
                return index;
            }
        }
        return Integer.MAX_VALUE;
    }

    public int getSortIndex(AdRenderable response) {
        // Outside sort mode returns -1 without touching maxPrice; otherwise the position from
        // indexOfCp, possibly -1, is stored in maxPrice for recordClick.
        if (!isSortMode()) {
            return -1;
        }
        response.getAdContent().getExtra().maxPrice = indexOfCp(response.getAdContent().getCp());
        return response.getAdContent().getExtra().maxPrice;
    }

    public int getCpmAverage(AdController response) {
        String key = response.getAdContent().getCp() + response.getAdContent().getPlaceId();
        Integer v = cpmAverages.get(key);
        if (v != null) {
            return v;
        }
        return 0;
    }

    public int getCpIndex(AdRenderable response) {
        // Same scheme as the whitelist: 0 outside mode 6, the cpOrder position (stored in
        // maxPrice) when desc is listed, else Integer.MAX_VALUE.
        if (!isCpIndexMode()) {
            return 0;
        }
        Integer index = cpIndexMap.get(response.getAdContent().getExtra().desc);
        if (index != null) {
            response.getAdContent().getExtra().maxPrice = index;
            return index;
        }
        return Integer.MAX_VALUE;
    }

    public int getCurrentType() {
        return type;
    }


    public boolean isCpIndexMode() {
        return type == 6 && cpIndexMap.size() > 0;
    }

    public boolean isWhiteListMode() {
        return type == 4 && whiteListIndex.size() > 0;
    }

    /**
     * 百分比模式
     */
    public boolean isPercentMode(){
        if(AdManager.getInstance().getPlatConfig().isDebug()){
            if(type != 7){
                String msg = "当前type不是百分比类型，type：" + type;
            }
            if(percentList.size() <= 0){
            }
        }
        // Needs type 7 and at least one weight entry; the debug branch only builds a message.
        return type == 7 && percentList.size() > 0;
    }

    public boolean isSortMode(){
        return type == 8 && sortedAds.size() > 0;
    }


    /**
     * 判断cp对应的广告是否有效
     */
    public boolean isCpMatched(AdRenderable response) {
        // True only when the ad is listed under whichever of budget-order or whitelist mode is
        // active.
        AdExtra ae = response.getAdContent().getExtra();
        if (isCpIndexMode() && cpIndexMap.containsKey(ae.desc)) {
            return true;
        }

        String key = response.getAdContent().getCp() + response.getAdContent().getPlaceId();
        if (isWhiteListMode() && whiteListIndex.containsKey(key)) {
            return true;
        }
        return false;
    }


    public boolean isInCpList(AdRenderable response) {
        AdExtra ae = response.getAdContent().getExtra();
        return isCpIndexMode() && cpIndexMap.containsKey(ae.desc);
    }

    public boolean isInWhiteListAd(AdRenderable response) {
        String key = response.getAdContent().getCp() + response.getAdContent().getPlaceId();
        return (isWhiteListMode() && whiteListIndex.containsKey(key));
    }

    public boolean isCpcLoaded() {
        return cpcLoaded;
    }

    public boolean isAnyModeActive() {
        // bidLogic 1 means the highest price wins.
        return bidLogic == 1 || isPercentMode() || isSortMode();
    }

    /**
     * 百分比模式下的cp命中判断
     */
    public boolean shouldHitPercent(String cp) {
        if(!isPercentMode()){
            return false;
        }

        // 指定中标概率的
        String msg = "判断是否命中概率百分比模式，需要检测的cp：" + cp + " 是否是具体的厂商: " + percentCps.contains(cp) +
                " 前一轮全屏模式下随机后需要命中的cp: " + hitCp;
        // Example: weights for other, A and B with hitCp "other": cp C hits because it is not a
        // specific cp, while A misses; with hitCp A only A hits.
        if("other".equals(hitCp)){
            return !percentCps.contains(cp); // 保量的cp，所有不是指定的cp都算命中
        }else{
            return cp.equals(hitCp); // 指定命中的cp
        }
    }

    public boolean isInBlackList(AdController response) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
        }
        return blackList.contains(response.getAdContent().getCp() + response.getAdContent().getPlaceId());
    }

    /**
     * 排序顺序
     */
    private int indexOfCp(String cp) {
        // Holds the list lock so recordClick cannot re-sort while the position is searched.
        synchronized (sortedAds) {
            // 判断是否过期需要重置
            if (isExpired()) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                }
                resetToday();
                // 过期情况，按优先级排序重新展示
                for (ClickRecord ad : sortedAds) {
                    ad.clicks = 0;
                }
                Collections.sort(sortedAds, (r1, r2) -> {
                    return r1.rank - r2.rank;
                });
            }

            int index = 0;
            // A specific cp gets the position of its own record; any other cp takes the position
            // of the first record that is not specific. Example: order [B, other, A] with
            // sortedCps {A, B}: A gives 2, C gives 1; -1 if nothing matches.
            for (ClickRecord ad : sortedAds) {
                if (sortedCps.contains(cp)) {
                    String msg= "待检测的是具体的厂商: " + cp + " 排序中的目标厂商: " + ad.cp + " 索引: " + index;
                    if (ad.cp.equals(cp)) {
                        return index;
                    }
                } else {
                    String msg =  "待检测的是其他厂商: " + cp + " 排序中的目标厂商: " + ad.cp + " 排序中的目标厂商，是否是其他: " + !sortedCps.contains(ad.cp) + " 索引: " + index;
                    if (!sortedCps.contains(ad.cp)) {
                        return index;
                    }
                }
                ++index;
            }
            return -1;
        }
    }

    /**
     * Fills the given list with weights that are "other" or allowed by FullScreenStrategy and
     * returns their sum. When some were dropped, this.percentList shrinks to the kept entries with
     * starts reset to running sums, so the drop lasts for later draws. Example: other 50, A 30, B
     * 20 with B not allowed gives total 80 and starts 0 and 50.
     */
    private int buildPercentList(@NonNull List<CpWeight> percentList) {
        int total = 0;
        int index = 0;
        for (CpWeight cp : this.percentList) {
            if ("other".equals(cp.cp) || FullScreenStrategy.getInstance().isInsertScreenAllowed(cp.cp)) {
                percentList.add(cp);
                total += cp.weight;
            }
        }
        if (percentList.size() != this.percentList.size()) {
            this.percentList.clear();
            for (CpWeight cp : percentList) {
                cp.setStart(index); //设置起始范围。
                this.percentList.add(cp);
                index += cp.weight;
            }
        }
        return total;
    }

    /**
     * 随机选择中标百分比对应的cp
     */
    private void pickRandomCp(){
        List<CpWeight> percentList = new ArrayList<>();
        int total = buildPercentList(percentList);
        // Cleared first so a skipped draw leaves no earlier pick in place.
        hitCp = "";

        // 预算全是0,都不命中
        if(total == 0){
            return;
        }
        Random random = new Random();
        // next lies in [0, total); the entry whose min to max range holds it becomes hitCp, and if
        // none does hitCp stays cleared.
        int next = random.nextInt(total);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            for (CpWeight cp : percentList) {
                String msg = "检测厂商：" + cp.cp + " 百分比范围：" + cp.min + " ~ " + cp.max +
                        " 随机值：" + next + " 总值：" + total;
            }
        }
        for (CpWeight cp : percentList) {
            if (next >= cp.min && next < cp.max) {
                hitCp = cp.cp;
                String msg = "下一个需要命中的cp：" + hitCp;
                break;
            }
        }
    }

    private void pickIfReady(){
        if(percentReady && started){
            pickRandomCp();
        }
    }

    private void recordClick(int index) {
        // index is the position stored in maxPrice; a -1 from getSortIndex or an index past the
        // end is ignored.
        if (index < 0 || index >= sortedAds.size()) {
            return;
        }
        synchronized (sortedAds) {
            // 判断是否过期需要重置
            if (isExpired()) {
                if (AdManager.getInstance().getPlatConfig().isDebug()) {
                }
                resetToday();
                // 过期情况，清零点击数
                for (ClickRecord ad : sortedAds) {
                    ad.clicks = 0;
                }

            }

            ClickRecord clickedAd = sortedAds.get(index);
            clickedAd.clicks++;
            // Ascending clicks with rank breaking ties puts the least-clicked cp first. Example: A
            // (rank 0) and B (rank 1) at 0 clicks; one click on A gives order B, A, so B now ranks
            // 0. The new order is then persisted.
            Collections.sort(sortedAds, (r1, r2) -> {
                int result = r1.clicks - r2.clicks;
                return result == 0 ? r1.rank - r2.rank: result;
            });
            String msg = "更新占位排序列表，发生点击的厂商: " + clickedAd.cp + " 数据: " + Util.Gson.toJson(sortedAds);
            setRecords(sortedAds);
        }
    }

    /**
     * 厂商百分比模式配置
     */
    private void applyPercentConfig(@NonNull AdBeanResponse cfg) {
        // Leaving percent mode also forgets lastConfigCp, so coming back with the same config id
        // applies it again.
        if (type != 7) {
            // 非百分比模式，清理数据
            this.percentList.clear();
            this.percentCps.clear();
            lastConfigCp = "";
            return;
        }
        // A null or already applied config id keeps the current weights and pick, including
        // entries pruned by buildPercentList.
        if(cfg.configId == null || cfg.configId.equals(lastConfigCp)){
            // 已经执行过的配置直接跳过
            return;
        }
        // percentReady stays true afterwards; neither reset, resetState nor leaving percent mode
        // clears it.
        percentReady = true;
        this.percentList.clear();
        this.percentList.addAll(cfg.getCpWeights());
        this.percentCps.clear();
        for (CpWeight ai : this.percentList) {
            // other 不计入具体厂商
            if (!defaultCp.equals(ai.cp)) {
                percentCps.add(ai.cp);
            }
        }
        lastConfigCp = cfg.configId;
        pickIfReady();
    }

    /**
     * 排序模式配置
     */
    private void applySortConfig(@NonNull AdBeanResponse cfg) {
        // Leaving sort mode drops both in-memory sets and the persisted records.
        if (type != 8) {
            // 非排序模式，清理数据
            if(AdManager.getInstance().getPlatConfig().isDebug()){
            }
            sortedAds.clear();
            sortedCps.clear();
            clearRecords();
            return;
        }

        synchronized (sortedAds){
            List<ClickRecord> configRecords = cfg.toClickRecords();
            // 退出 排序模式 > 配置改变清理 > 同一配置下保持排序
            boolean updateConfig = isRecorded(cfg.configId, configRecords);
            boolean needSync = false;
            if ( updateConfig || isExpired()) {
                needSync = true;
                if(AdManager.getInstance().getPlatConfig().isDebug()){
                }
                sortedAds.clear();
                sortedAds.addAll(configRecords);
            } else if(sortedAds.size() <= 0){
                // 没有初始化
                List<ClickRecord> stored = getRecords();
                if(stored.size() > 0){
                    if(AdManager.getInstance().getPlatConfig().isDebug()){

                    }
                    sortedAds.addAll(stored);
                }else{
                    sortedAds.addAll(configRecords);
                }
                needSync = true;
            }

            // sortedCps is rebuilt only when sortedAds was replaced, keeping the two in step.
            if (needSync) {
                sortedCps.clear();
                // other 不计入具体厂商
                for (ClickRecord ai : sortedAds) {
                    if (!defaultCp.equals(ai.cp)) {
                        sortedCps.add(ai.cp);
                    }
                }
            }
        }
    }
}
