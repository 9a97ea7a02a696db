package ad.reward;

import com.google.gson.Gson;
import com.evveza.common.YYUtils;

import java.util.Random;

import app.ad.core.read.touch.RewardTouchInfo;
import app.ad.strategy.HitLimitConfig;
import app.ad.core.AdController;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;

/**
 * Decides whether a reward ad may be shown, using a per-source daily count and an overall daily
 * count kept in local storage.
 */
public class RewardAdManager {

    private HitLimitConfig touchCfg;
    private static final RewardAdManager instance = new RewardAdManager();

    /**
     * Returns 0 when no record, no counts map or no entry exists for the source, so a missing
     * record reads as "not yet shown".
     */
    private int getCount(String cp) {
        RewardTouchInfo rewardTouchInfo = AdLocalStore.getRewardTouchInfoNew();
        if (rewardTouchInfo != null && rewardTouchInfo.counts != null&&rewardTouchInfo.counts.containsKey(cp)) {
            Integer integer = rewardTouchInfo.counts.get(cp);
            if (integer != null) return integer.intValue();
        }
        return 0;
    }

    /**
     * A fresh record gets today's date; a stored record is returned as is, date unchanged.
     */
    private RewardTouchInfo getDailyRecord() {
        RewardTouchInfo dailyRecord = AdLocalStore.getRewardTouchInfoNew();
        if (dailyRecord == null) {
            dailyRecord = new RewardTouchInfo();
            dailyRecord.date = YYUtils.getSimpleDate();
        }
        return dailyRecord;
    }

    public static RewardAdManager getInstance() {
        return instance;
    }

    /**
     * With no config nothing is shown. The "guangdiantong" source is allowed at most once per day,
     * on top of the shared limit.
     */
    private boolean canShowReward(String cp) {
        if (touchCfg == null) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            }
            return false;
        }
        if("guangdiantong".equals(cp)) {
            int todayRewardCount = getCount(cp);
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String message = "当前广点通次数:" + todayRewardCount;
            }
            if (todayRewardCount > 0) {
                if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                }
                return false;
            }
        }
        int todayRewardCount = AdLocalStore.getRewardTouchCountToday();
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "当日次数：" + todayRewardCount + " 配置次数：" + touchCfg.timeLimit;
        }
        // Strict less-than: with timeLimit 3, counts 0, 1 and 2 pass and the third recorded show
        // blocks further ones.
        return todayRewardCount < touchCfg.timeLimit;
    }

    /**
     * Always bumps the shared daily count; the per-source map is only updated for "guangdiantong",
     * matching the check in canShowReward.
     */
    public void recordReward(String cp) {
        int todayRewardCount = AdLocalStore.getRewardTouchCountToday();
        todayRewardCount ++;
        AdLocalStore.saveRewardTouchCount(todayRewardCount);
        if("guangdiantong".equals(cp)){

            RewardTouchInfo dailyRecord = getDailyRecord();
            int count = getCount(cp);
            count++;
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String message = "广点通增加次数，当前次数" + count;
            }
            // Assumes counts is non-null on both stored and newly built records.
            dailyRecord.counts.put(cp, count);
            AdLocalStore.saveRewardTouchInfoNew(dailyRecord);
        }
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "增加激励视频次数，当前次数: " + todayRewardCount;
        }
    }

    /**
     * Order matters: config check, then limits, then a price shortcut, then a random draw.
     */
    public boolean isEligible(AdController response) {
        if (touchCfg == null) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            }
            return false;
        }
        if(!canShowReward(response.getAdData().getSource())){
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            }
            return false;
        }

        int ecpm = response.getAdData().getEcpm();
        // A hitLowPrice of 0 or less turns the price shortcut off, so every ad falls through to
        // the random draw.
        if (ecpm >= touchCfg.hitLowPrice && touchCfg.hitLowPrice > 0) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String message = "排价格大于服务器配置价格，排序价格: " + response.getAdData().getEcpm() + " 配置价格: " + touchCfg.hitLowPrice;
            }
            return true;
        }

        float hitPercent = touchCfg.hitPercent;
        Random random = new Random();
        // nextInt(100) yields 0..99, so hitPercent 30 passes for 30 of 100 values; 100 or more
        // always passes, 0 or less never does.
        int randomNumber = random.nextInt(100);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "配置百分比：" + hitPercent + " 随机数：" + randomNumber + " 是否执行：" + (hitPercent > randomNumber)
                    + " 排序价格: " + response.getAdData().getEcpm() + " 配置价格: " +
                            touchCfg.hitLowPrice;
        }
        return hitPercent > randomNumber;
    }

    /**
     * Until this is called with a non-null config, isEligible and canShowReward always return
     * false.
     */
    public void setTouchCfg(HitLimitConfig touchCfg) {
        this.touchCfg = touchCfg;
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "获取配置:" + new Gson().toJson(touchCfg);
            String rewardMessage = "reward setTouchCfg: " + new Gson().toJson(touchCfg);
        }
    }
}
