/*
 * Decides when a text-link full-screen reward ad may be preloaded and shown, using a tactic
 * config, a stored click record and today's read time. preload and shouldShowFullScreen run the
 * same gates in the same order: config present, show count below misCount, read time past the
 * first threshold, and the interval since the last click. They split on price: preload goes ahead
 * only while the pool's max ecpm is below the configured ecpm, while a show needs it at or above.
 * shouldShowFullScreen clears preloaded so the next preload can run, and recordClick stores the
 * click's read time and counts one more show.
 */
package app.reward.fullscreen;

import android.app.Activity;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import app.ad.videoconfig.VideoMisreadConfig;
import app.ad.core.AppContext;
import ad.popup.AdConfig;
import ad.popup.RewardCache;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;

public class RewardTipFullScreenManager {

    private static final String TAG = "RewardTipFullScreen";

    /**
     * Eager singleton; nothing in this class sets disabled back to false, so once set it holds for
     * the life of this instance.
     */
    private static final RewardTipFullScreenManager INSTANCE = new RewardTipFullScreenManager();

    /**
     * Set by a preload that passes every gate and cleared by each shouldShowFullScreen call that
     * gets past the disabled check, so at most one preload runs between show checks.
     */
    public boolean preloaded;

    // 连续n次小于底价标记
    public boolean disabled;
    // 连续n次小于底价次数
    public int missCount;

    public static RewardTipFullScreenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the stored record, or a fresh one with zero counts when none exists, and stamps it
     * with today's date before use.
     */
    private ClickInfoBean buildClickInfo() {
        ClickInfoBean clickInfo = AdLocalStore.getRewardTipTouchInfo();
        if (clickInfo == null) {
            clickInfo = new ClickInfoBean();
        }

        clickInfo.date = YYUtils.getSimpleDate();
        return clickInfo;
    }

    /**
     * 预加载
     */
    public void preload(Activity activity) {
        YYLog.logD(TAG, "===================开始预加载判断======================");

        if (AppContext.isVip()) {
            YYLog.logD(TAG, "vip期间不进行预加载");
            return;
        }

        if (disabled) {
            YYLog.logD(TAG, "连续n次小于底价，本次冷启不走文字链全屏逻辑");
            return;
        }

        //已经预加载过了
        if (preloaded) {
            YYLog.logD(TAG, "本轮加载过");
            return;
        }

        ClickInfoBean clickInfo = buildClickInfo();
        VideoMisreadConfig tacticCfg = RewardCache.getInstance().matchTactic1001Cfg();
        if (tacticCfg == null) {
            YYLog.logD(TAG, "isRewardTipFullScreen: 没有文字链配置");
            return;
        }
        YYLog.logD(TAG, "文字链配置 " +
                "总次数：" + tacticCfg.misCount +
                " 首次全屏时间：" + tacticCfg.firstMisReadTime +
                " 非首次全屏时间：" + tacticCfg.noFirstMisInterval +
                " ecpm:" + tacticCfg.ecpm +
                " 连续不满足次数：" + tacticCfg.nPrice +
                " 当前连续不满足次数：" + missCount);

        //配置的全屏展示次数，小于等于当前的展示次数，不展示
        YYLog.logD(TAG, "配置全屏次数：" + tacticCfg.misCount + " 当前全屏次数：" + clickInfo.showCount);
        // Example: misCount 3 with showCount 3 stops here; a misCount of 0 blocks every preload.
        if (clickInfo.showCount >= tacticCfg.misCount) {
            YYLog.logD(TAG, "超过全屏次数");
            return;
        }

        // clickCount holds the read time captured by the last recordClick, not a tally, so diff is
        // the read time since that click.
        int md = clickInfo.clickCount;
        int score = AppContext.getTodayReadTime();
        int diff = score - md;
        YYLog.logD(TAG, "当日阅读时长：" + score + " 首次阅读时长：" + tacticCfg.firstMisReadTime * 60);
        // The configured value is scaled by 60 before comparing; with 5 the limit is 300, so a
        // read time of 299 fails.
        if (score < tacticCfg.firstMisReadTime * 60) {
            YYLog.logD(TAG, "不满足首次阅读时长");
            return;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String str = "上次点击时间: " + md +
                    " 当日阅读时长: " + score +
                    " 时间间隔: " + diff +
                    " 配置的时间间隔: " + tacticCfg.noFirstMisInterval * 60;
        }
        // When clickCount is 0 the interval check is skipped; otherwise, with read time 900, a
        // click mark of 600 and an interval of 10, diff 300 is below 600 and the preload stops.
        if (md != 0 && diff < tacticCfg.noFirstMisInterval * 60) {
            YYLog.logD(TAG, "不满足时间间隔");
            return;
        }
        // 当前池子最高价>=配置的ecpm,不预加载, 小于ecpm才预加载
        YYLog.logD(TAG, "当前池子最高价：" + AdConfig.getInstance().getMaxEcpm() + " 配置价格：" + tacticCfg.ecpm);
        // The opposite of the show check: a pool max of 80 against ecpm 100 preloads, while 100
        // against 100 does not.
        if (AdConfig.getInstance().getMaxEcpm() >= tacticCfg.ecpm) {
            YYLog.logD(TAG, "池子最高价大于配置价格，不进行预加载");
            return;
        }

        YYLog.logD(TAG, "满足激励视频预加载,开始预加载");
        // Set before the load call so repeated preload calls return early until
        // shouldShowFullScreen clears it.
        preloaded = true;
        // Passes the shared listener so the ad's show and hide events reach RewardListenerImpl.
        AdConfig.getInstance().showWithLoadState(activity, 64, 0, 0, RewardListenerImpl.INSTANCE);
    }

    /**
     * 是否展示全屏，条件判断
     */
    public boolean shouldShowFullScreen() {
        YYLog.logD(TAG, "===================开始全屏判断======================");

        if (disabled) {
            YYLog.logD(TAG, "连续n次小于底价，本次冷启不走文字链全屏逻辑");
            return false;
        }

        // Cleared before every later gate, so even a failed check lets the next preload run.
        preloaded = false;

        ClickInfoBean clickInfo = buildClickInfo();
        VideoMisreadConfig tacticCfg = RewardCache.getInstance().matchTactic1001Cfg();
        if (tacticCfg == null) {
            YYLog.logD(TAG, "isRewardTipFull      Screen: 没有文字链配置");
            return false;
        }
        YYLog.logD(TAG, "文字链配置 " +
                "总次数：" + tacticCfg.misCount +
                " 首次全屏时间：" + tacticCfg.firstMisReadTime +
                " 非首次全屏时间：" + tacticCfg.noFirstMisInterval +
                " ecpm:" + tacticCfg.ecpm +
                " 连续不满足次数：" + tacticCfg.nPrice +
                " 当前连续不满足次数：" + missCount);

        //配置的全屏展示次数，小于等于当前的展示次数，不展示
        YYLog.logD(TAG, "配置全屏次数：" + tacticCfg.misCount + " 当前全屏次数：" + clickInfo.showCount);
        if (clickInfo.showCount >= tacticCfg.misCount) {
            YYLog.logD(TAG, "超过全屏次数");
            return false;
        }

        int md = clickInfo.clickCount;
        int score = AppContext.getTodayReadTime();
        int diff = score - md;
        YYLog.logD(TAG, "当日阅读时长：" + score + " 首次阅读时长：" + tacticCfg.firstMisReadTime * 60);
        if (score < tacticCfg.firstMisReadTime * 60) {
            YYLog.logD(TAG, "不满足首次阅读时长");
            return false;
        }
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String str = "上次点击时间: " + md +
                    " 当日阅读时长: " + score +
                    " 时间间隔: " + diff +
                    " 配置的时间间隔: " + tacticCfg.noFirstMisInterval * 60;
        }
        if (md != 0 && diff < tacticCfg.noFirstMisInterval * 60) {
            YYLog.logD(TAG, "不满足时间间隔");
            return false;
        }
        // 当前池子最高价>=配置的ecpm才展示, 小于ecpm不展示
        YYLog.logD(TAG, "当前池子最高价：" + AdConfig.getInstance().getMaxEcpm() + " 配置价格：" + tacticCfg.ecpm);
        // Each below-price check counts a miss; with nPrice 3 the third miss in a row sets
        // disabled, after which both methods return early, and an nPrice of 0 or less never
        // disables.
        if (AdConfig.getInstance().getMaxEcpm() < tacticCfg.ecpm) {
            missCount++;
            YYLog.logD(TAG, "池子最高价小于配置价格，当前连续不满足次数" + missCount);
            if (tacticCfg.nPrice > 0 && missCount >= tacticCfg.nPrice) {
                YYLog.logD(TAG, "连续n次小于底价，本次冷启不走文字链全屏逻辑");
                disabled = true;
            }
            return false;
        }

        YYLog.logD(TAG, "满足全屏");
        // A pass clears the streak, so only consecutive price misses count toward nPrice.
        missCount = 0;
        return true;
    }

    /**
     * Stores today's read time as the mark for the interval check and counts one more show toward
     * misCount.
     */
    public void recordClick() {
        boolean cp = AdManager.getInstance().getPlatConfig().isDebug();
        ClickInfoBean clickInfo = buildClickInfo();
        clickInfo.clickCount = AppContext.getTodayReadTime();
        clickInfo.showCount++;
        saveClickInfo(clickInfo);
    }

    /**
     * Writes the record to AdLocalStore, which buildClickInfo reads back on the next check.
     */
    public void saveClickInfo(ClickInfoBean clickInfoBean) {
        AdLocalStore.saveRewardTipTouchInfo(clickInfoBean);

        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            String str = "看视频文字链全屏数据保存:" + new Gson().toJson(clickInfoBean);
        }
    }

    public static void reset() {

    }
}
