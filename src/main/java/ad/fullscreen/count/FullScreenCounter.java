/*
 * Keeps in-memory daily counters that stop the same ad content from counting past a configured
 * limit. `applyTouchConfig` loads the limit type and the per-company, per-place and global limits.
 * `getLimit` chooses one of them by type, and the type also decides whether counts are keyed by
 * material id, company material id or title id. `incrementCount` adds one to that key, and
 * `isClickLimited` reports whether the key has reached the limit. Counts live only in these fields
 * and are cleared on a new day, which is detected in `isClickLimited`, or when the limit type
 * changes.
 */
package ad.fullscreen.count;

import com.google.gson.Gson;
import com.evveza.common.YYLog;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdManager;
import ad.model.core.render.AdRenderable;
import ad.nativeutil.SimpleDateHelper;
import app.ad.core.base.NativeAd2;
import app.ad.strategy.AdStrategyConfig;

public class FullScreenCounter {

    private static final FullScreenCounter INSTANCE = new FullScreenCounter();

    // 限制次数类型，0 为不限制
    public int limitType = 0;

    // 记录配置中每个广告商每天允许点击的次数
    public Map<String, Integer> countByCompany = new HashMap<>();

    // 记录当前广告商每个点位下可以点击的次数
    public Map<String, HashMap<String, Integer>> countByCompanyPlace = new HashMap<>();

    // 统一的点击次数上限
    public int globalLimit;

    // 记录素材当前已点击次数
    public Map<String, Integer> countByMaterial = new HashMap<>();


    /**
     * Day the current counts belong to, compared with today by `checkDateChanged`.
     */
    public String simpleDate = SimpleDateHelper.getSimpleDate();

    // 清空素材点击次数
    private void clearCounts() {
        YYLog.logD("CheckFullScreen", "resetCache");
        // Clears only the counts; the configured limits stay.
        countByMaterial.clear();
    }

    // 日期变化时清空计数
    private void checkDateChanged() {
        String dataNow = SimpleDateHelper.getSimpleDate();
        String message = "dataNow: " + dataNow + " simpleData:" + simpleDate;
        // Only `isClickLimited` calls this, so the first check made on a new day drops all counts.
        if (!dataNow.equals(simpleDate)) {
            simpleDate = dataNow;
            clearCounts();
        }
    }

    private void updateLimitType(int type) {
        // Counts are kept when the type stays the same. Changing the type clears them, because the
        // keys switch between material, company material and title ids.
        if (limitType == type) {
            return;
        }
        String message = "次数限制类型检测，之前次数限制类型: " + limitType + " 当前次数限制类型: " + type;
        clearCounts();
        limitType = type;
    }

    public static FullScreenCounter getInstance() {
        return INSTANCE;
    }

    /**
     * Type 0 returns 0 (no limit), type 1 returns the global limit, and type 2 returns the company
     * limit. Any other type prefers a per-place limit and falls back to the company limit. A
     * result of 0 or below disables counting in both callers.
     */
    private int getLimit(String cp, String placeId) {
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String message = "同素材次数限制类型: " + limitType;
        }

        // 不限制时返回 0
        if (limitType == 0) {
            return 0;
        }

        if (limitType == 1) {
            return globalLimit;
        }

        // A company missing from the config gets 0, which means no limit.
        int limit = countByCompany.get(cp) != null ? countByCompany.get(cp) : 0;

        if (limitType == 2) {
            return limit;
        }

        HashMap<String, Integer> placeMap = countByCompanyPlace.get(cp);
        if (placeMap != null && placeMap.get(placeId) != null) {
            return placeMap.get(placeId);
        }

        return limit;
    }

    public void incrementCount(AdRenderable adResponse) {
        YYLog.logD("CheckFullScreen", "进入增加次数方法");

        // With no positive limit nothing is counted, so counts only exist for limited content.
        int limitCount = getLimit(adResponse.getAdData().getCp(), adResponse.getAdData().getPlaceId());
        if (limitCount <= 0) {
            YYLog.logD("CheckFullScreen", "没有配置，不增加次数");
            return;
        }

        String materialId = adResponse.getAdData().getExtra().materialId; // 默认使用按素材限制

        // This key choice must match the one in `isClickLimited`, or counts and checks would use
        // different keys.
        if (limitType == 2) {
            materialId = adResponse.getAdData().getExtra().cpMaterialId;
        }

        else if (limitType == 1) {
            materialId = adResponse.getAdData().getExtra().titleId;
        }

        Integer count = countByMaterial.get(materialId);
        // A key seen for the first time starts at 1.
        int currCount = count == null ? 1 : count + 1;

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String title = "";
            String description = "";
            if (adResponse instanceof NativeAd2) {
                title = ((NativeAd2) adResponse).getTitle();
                description = ((NativeAd2) adResponse).getDesc();
            }
            String message = "增加次数，当前次数：" + currCount + " 素材id：" + materialId + " 广告商：" + adResponse.getAdData().getCp()
                    + " 标题: " + title + " 描述: " + description + " 总次数: " + limitCount + " 当前次数: " + currCount;
        }
        countByMaterial.put(materialId, currCount);
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String message = "clickMap: " + new Gson().toJson(countByMaterial);
        }
    }

    /**
     * Returns false when there is no positive limit. Otherwise the key is limited once its count
     * reaches the limit: with a limit of 3, a count of 2 gives false and a count of 3 gives true.
     */
    public boolean isClickLimited(AdRenderable adResponse) {
        checkDateChanged();

        int limitCount = getLimit(adResponse.getAdData().getCp(), adResponse.getAdData().getPlaceId());

        if (AdManager.getInstance().getPlatConfig().isDebug()) {

            String materialId = adResponse.getAdData().getExtra().materialId;
            if (limitType == 2) {
                materialId = adResponse.getAdData().getExtra().cpMaterialId;
            } else if (limitType == 1) {
                materialId = adResponse.getAdData().getExtra().titleId;
            }


            String title = "";
            String description = "";
            if (adResponse instanceof NativeAd2) {
                title = ((NativeAd2) adResponse).getTitle();
                description = ((NativeAd2) adResponse).getDesc();
            }
            String message = "判断是否因为点击被限制，广告商: " + adResponse.getAdData().getCp()
                    + " placeId: " + adResponse.getAdData().getPlaceId()
                    + " 标题: " + title + " 描述: " + description + " 总次数: " + limitCount
                    + " 当前次数: " + countByMaterial.get(materialId)
                    + " 素材id：" + adResponse.getAdData().getExtra().materialId;
        }
        if (limitCount <= 0) {
            return false;
        }

        String materialId = adResponse.getAdData().getExtra().materialId;
        if (limitType == 2) {
            materialId = adResponse.getAdData().getExtra().cpMaterialId;
        } else if (limitType == 1) {
            materialId = adResponse.getAdData().getExtra().titleId;
        }

        Integer count = countByMaterial.get(materialId);

        return !(count == null || count < limitCount);
    }

    public void applyTouchConfig(AdStrategyConfig config) {

        // 先清空配置
        countByCompany.clear();
        countByCompanyPlace.clear();
        globalLimit = 0;

        if (config == null || config.cpList == null) {
            return;
        }

        // Applied before the loop, because the loop reads `limitType`.
        updateLimitType(config.limitTimesType);

        globalLimit = config.titleLimitCount;

        for (AdStrategyConfig.CpConfig cp : config.cpList) {
            String cpId = cp.cpId;

            // 记录广告商自身配置的每天次数
            countByCompany.put(cpId, cp.limitTimes);

            // 记录广告商配置的具体点位的次数
            if (limitType == 2 || cp.limitTimesList == null) {
                // Type 2 never consults per-place limits in `getLimit`, so no map is built for it.
                continue;
            }

            HashMap<String, Integer> tempMap = new HashMap<>();
            for (AdStrategyConfig.PlaceCount place : cp.limitTimesList) {
                // If a place id repeats, the later entry wins.
                tempMap.put(place.placeId, place.count);
            }

            countByCompanyPlace.put(cpId, tempMap);
        }
    }
}
