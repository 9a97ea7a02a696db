/*
 * Decides when the in-reader reward-video prompt may show and builds its texts, all from the
 * VideoMisreadConfig that RewardCache.matchTactic1001Cfg returns. tryShowReward checks each page
 * against the config, the daily view count, today's read seconds and the gap since the last
 * exposure, and remembers shown page positions per chapter in shownPages. The first showing of the
 * day is recorded through reportRewardShown, which sets lastShowDate, persists a flag and reports
 * an event; isShownToday reads that state back. A giftDuration of -1 stands for free time until
 * the end of the day, or two hours from 22:00 on, and getFreeMinutes, getRewardTip and
 * getWatchSuccessTip each handle it.
 */
package ad.popup;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import ad.manager.AdManager;
import ad.local.store.AdLocalStore;
import app.ad.videoconfig.VideoMisreadConfig;
import app.conf.AdRewardCacheConfig;
import app.reward.model.UserPromptRecord;
import app.base.service.ServiceLocator;
import app.ad.core.AppContext;

public class RewardTipManager {
    public static RewardTipManager instance = new RewardTipManager();
    /**
     * In-memory date of the last recorded showing; lets isShownToday skip the stored lookup.
     */
    private String lastShowDate;
    /**
     * Set only by updateCurrentHour; until then it is 0, which sends getFreeMinutes down the
     * until-midnight branch.
     */
    private int currentHour;
    /**
     * Chapter of the previous tryShowReward call; a different chapter clears shownPages.
     */
    private int chapterId;
    @SuppressLint("UseSparseArrays")
    public SparseArray<Boolean> shownPages = new SparseArray<>();


    public static RewardTipManager getInstance() {
        return instance;
    }

    private RewardTipManager() {
    }

    /**
     * Under 60 minutes gives whole minutes; otherwise hours with one decimal, e.g. 90 minutes
     * gives 1.5 followed by the hour unit.
     */
    private String formatFreeTime() {
        int minutes = getFreeAdMinutes();
        if (minutes < 60) {
            return minutes + "分钟";
        } else {
            float hours = minutes / 60f;
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }

            return decimalFormat.format(hours) + "小时";
        }
    }

    /**
     * Records the day's showing once today's read seconds reach firstReadTime minutes; e.g.
     * firstReadTime 5 needs 300 seconds, while 0 records it at once.
     */
    public void checkRewardTip() {
        if (isShownToday()) {
            return;
        }

        VideoMisreadConfig targetCfg = RewardCache.getInstance().matchTactic1001Cfg();
        if (targetCfg == null) {
            YYLog.logD("RewardTip", "配置为空: ");
            return;
        }
        int firstReadTime = targetCfg.firstReadTime * 60;    //单位是秒
        YYLog.logD("RewardTip", "首次触发阅读时长: " + firstReadTime + "秒" + " 当天阅读时长：" + AppContext.getTodayReadSeconds() + "秒");
        if (firstReadTime != 0 && AppContext.getTodayReadSeconds() < firstReadTime) {
            YYLog.logD("RewardTip", "checkRewardTip：当前未满足");
            return;
        }
        YYLog.logD("RewardTip", "checkRewardTip：首次满足");

        //满足条件，记录当天已展示
        reportRewardShown();
    }

    /**
     * 距离今日内0点剩余的分钟数
     */
    public int getMinutesUntilMidnight() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        // The target keeps the current milliseconds, and one minute is added after truncation;
        // e.g. at 23:00:00 the gap is 59 min 59 s, giving 59 + 1 = 60.
        long diff = c.getTimeInMillis() - System.currentTimeMillis();
        return (int) (diff / (1000 * 60)) + 1;
    }

    /**
     * 免广告时长，单位分钟
     */
    public int getFreeMinutes() {
        int freeTime = getFreeAdMinutes();
        if (freeTime == -1) {
            // Example: currentHour 21 at 21:30:00 gives 149 + 1 = 150 minutes.
            if (currentHour < 22) {
                freeTime = getMinutesUntilMidnight();
            } else {
                freeTime = 120;
            }
        }
        return freeTime;
    }

    /**
     * Returns giftDuration unchanged, which may be -1; returns 0 when there is no config.
     */
    public int getFreeAdMinutes() {
        VideoMisreadConfig targetCfg = RewardCache.getInstance().matchTactic1001Cfg();
        if (targetCfg == null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return 0;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
        }
        return targetCfg.giftDuration;
    }

    /**
     * 获取后台配置的弹窗提示
     */
    public String getRewardTip() {
        VideoMisreadConfig targetCfg = RewardCache.getInstance().matchTactic1001Cfg();
        if (targetCfg == null) {
            if (AdManager.getInstance().getPlatConfig().isDebug()) {
            }
            return "";
        }
        String rewardTip = targetCfg.copyWriting;
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
        }
        int freeMinutes = getFreeAdMinutes();
        int tipsHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // From 22:00 the fixed two-hour texts take precedence over copyWriting; before that
        // copyWriting is used if set, and the fallback text puts the minutes until midnight in
        // place of -1.
        if (freeMinutes == -1 && tipsHour >= 22) {
            //如果是22点钟之后，则为2小时的文案
            if (isVip()) {
                return "看视频送2小时vip会员";
            } else {
                return "看视频免2小时广告";
            }
        }
        if (!TextUtils.isEmpty(rewardTip)) {
            return rewardTip;
        } else {
            return "看视频免" + (freeMinutes == -1 ? getMinutesUntilMidnight() : freeMinutes) + "分钟广告";
        }
    }

    /**
     * 观看成功弹窗Tip
     */
    public String getWatchSuccessTip() {
        int freeMinutes = getFreeAdMinutes();
        if (freeMinutes == -1) {
            int tipsHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (tipsHour >= 22) {
                //观看成功，获得vip特权
                if (isVip()) {
                    return "观看成功，获得2小时vip特权";
                } else {
                    //观看成功，2小时内阅读页免广告
                    return "观看成功，2小时内阅读页免广告";
                }
            } else {
                //观看成功，获得vip特权
                if (isVip()) {
                    return "观看成功，获得当天vip特权";
                } else {
                    //观看成功，当天阅读页免广告
                    return "观看成功，当天阅读页免广告";
                }
            }
        } else {
            // formatFreeTime reads giftDuration from the config again to build the minute or hour
            // text.
            String timeStr = formatFreeTime();
            if (isVip()) {
                //观看成功，获得vip特权
                return "观看成功，获得" + timeStr + "vip特权";
            } else {
                return "观看成功，" + timeStr + "内阅读页免广告";
            }
        }
    }

    /**
     * "2" for the VIP gift type, "1" otherwise; sent as the type extra in reportRewardShown.
     */
    public String getRewardType() {
        if (RewardTipManager.getInstance().isVip()) {
            return "2";
        }
        return "1";
    }

    /**
     * Returns true without reading storage when lastShowDate is today; otherwise asks AdLocalStore
     * and caches today's date only on a yes, so a no is asked again on every call. An empty date
     * counts as shown.
     */
    public boolean isShownToday() {
        String currentDate = YYUtils.getSimpleDate();
        if (TextUtils.isEmpty(currentDate)) {   //防止空指针异常
            return true;
        }
        if (!currentDate.equals(lastShowDate)) {   //只判断当天是否展示过
            boolean isToday = AdLocalStore.isReadPageScreenTipToday();
            if (isToday) {
                lastShowDate = currentDate;
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回值：是否触发了弹窗的展示
     */
    public boolean tryShowReward(int chapterId, int currPagePosition) {
        // shownPages is keyed only by page position, so it must be reset when the chapter changes.
        if (chapterId != this.chapterId) {
            shownPages.clear();
        }
        this.chapterId = chapterId;
        VideoMisreadConfig videoConfig = RewardCache.getInstance().matchTactic1001Cfg();
        if (videoConfig == null) {
            YYLog.logD("RewardTip", "获取文字链是否满足条件,配置为空,不展示");
            return false;
        }
        // Only a giftDuration of -1 or above 0 together with a positive dailyLimit can lead to a
        // showing.
        if ((videoConfig.giftDuration == -1 || videoConfig.giftDuration > 0) && videoConfig.dailyLimit > 0) {
            int firstReadTime = videoConfig.firstReadTime * 60;    //单位是秒
            UserPromptRecord promptRecord = AdLocalStore.getRewardVideoViewTimes(64);
            int todayReadTime = AppContext.getTodayReadSeconds();  //单位是秒
            YYLog.logD("RewardTip", "首次触发阅读时长: " + firstReadTime + " 当天阅读时长：" + todayReadTime + " 总次数：" + videoConfig.dailyLimit +
                    " 当日次数：" + promptRecord.getTimes());
            if (promptRecord.getTimes() >= videoConfig.dailyLimit) {
                YYLog.logD("RewardTip", "超过每日次数限制，总次数：" + videoConfig.dailyLimit + " 当日次数：" + promptRecord.getTimes());
                return false;
            }
            if (firstReadTime > 0 && todayReadTime < firstReadTime) {
                YYLog.logD("RewardTip", "当日阅读时长小于配置的首次曝光时长，不展示");
                return false;
            }
            // A page already shown in this chapter returns true again without the interval check
            // or a new stored exposure.
            if (shownPages.get(currPagePosition) != null && shownPages.get(currPagePosition)) {
                return true;
            }
            String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
            ServiceLocator locator = ServiceLocator.instance;
            // The first pass only sets the flag and skips the interval check; later passes need
            // noFirstInterval minutes of extra reading since the last exposure.
            boolean isFirstShow = locator.get(AdRewardCacheConfig.class).isReadScreenTextRewardFirstShowFlag();
            if (!isFirstShow) {
                locator.get(AdRewardCacheConfig.class).setReadScreenTextRewardFirstShowFlag(true);
            }
            int lastExposedTime = Util.Time.getValueOfCurrentDay(locator.get(AdRewardCacheConfig.class).getReadScreenTextRewardLastExposedTime());
            if (isFirstShow) {
                //注意秒到分的单位转换
                int subTime = todayReadTime - lastExposedTime;
                // Example: noFirstInterval 3 and lastExposedTime 600 need todayReadTime of at
                // least 780 seconds.
                if (subTime < videoConfig.noFirstInterval * 60) {
                    YYLog.logD("RewardTip", "当日阅读时长间隔不满足，不展示，上次记录的阅读时长：" + lastExposedTime + " 还差" +
                            ((videoConfig.noFirstInterval * 60) - subTime) + "秒");
                    return false;
                }
            }
            //满足条件
            if (!isShownToday()) {
                //记录展示
                reportRewardShown();
            }

            //存储展示时间点
            locator.get(AdRewardCacheConfig.class).setReadScreenTextRewardLastExposedTime(currDate + "_" + todayReadTime);
            // Marking the page makes repeat calls for it return true early.
            shownPages.put(currPagePosition, true);
            return true;
        }
        YYLog.logD("RewardTip", "未配置广告时长或者每日次数，广告时长：" + videoConfig.giftDuration + " 每日次数：" + videoConfig.dailyLimit);
        return false;
    }

    /**
     * 是否展示vip角标
     */
    public boolean isVip() {
        VideoMisreadConfig targetCfg = RewardCache.getInstance().matchTactic1001Cfg();
        // giftType 2 switches the texts to VIP wording and the reported type to "2".
        return targetCfg != null && targetCfg.giftType == 2;
    }

    /**
     * isShownToday reads back the date and the stored flag set here, so later checks that day see
     * the prompt as shown.
     */
    public void reportRewardShown() {
        lastShowDate = YYUtils.getSimpleDate();
        AdLocalStore.saveReadPageScreenTipToday();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("type", getRewardType());
        AppContext.reportEvent(
                "12-62-1",
                "show",
                0,
                "",
                extras
        );
    }

    /**
     * Call before getFreeMinutes so its 22:00 cutoff uses the current hour.
     */
    public void updateCurrentHour() {
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

}
