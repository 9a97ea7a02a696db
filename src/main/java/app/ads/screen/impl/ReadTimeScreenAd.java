/*
 * Reserves an interstitial each time the read time reaches a new configured tier. canShow finds
 * the highest-index tier whose minute threshold is met and whose state is not 2. It rejects that
 * tier if it equals the tier last reserved or has already been exposed according to
 * ScreenReadTimeUtil; otherwise it records the tier in lastShownTier and sets hasPendingAd. onShow
 * then reports the 1-based level and the list of tier states, and saves the tier as exposed.
 * onClose forgets the reservation, so the same tier may be reserved again, still subject to the
 * exposure check.
 */
package app.ads.screen.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.evveza.common.YYLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.core.AppContext;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.view.params.ViewInfo;
import ad.slot.base.AdSlot2;
import app.ads.screen.base.BaseScreenAd;
import app.ad.reader.page.local.task.ReadTimeTask;
import app.ad.reader.page.local.task.ReadTimeTaskBean2;
import app.conf.ScreenReadTimeUtil;

/**
 * 功能：基于阅读时长的插屏广告
 */
public class ReadTimeScreenAd extends BaseScreenAd<ReadTimeTaskBean2> {
    public static final String TAG = "ScreenReadTime";
    /**
     * -2 differs from every tier index and from the -1 that findReachableTier returns when no tier
     * is reached.
     */
    public int lastShownTier = -2; // 上次预约展示的档位下标  -2 = 无记录
    public int currentTier; // 当前档位下标

    @Override
    public int getLayout() {
        return 5003;
    }

    @Override
    public AdSlot2<ReadTimeTaskBean2> createSlot(int layout) {
        AdSlot2<ReadTimeTaskBean2> slot = super.createSlot(layout);
        // The config is read from AppContext each time a slot is built.
        slot.setConfig(AppContext.getReadTimeConfig());
        slot.slotId = randomId();
        slot.count = 1;
        slot.mode = 1;
        return slot;
    }

    @Override
    public void onClose() {
        // Does not call super, so hasPendingAd is left for onShow to clear.
        YYLog.logE(TAG, "【插屏阅读时长】 重置插页阅读时长 ------ ");
        lastShownTier = -2; // 重置阅读时长档位记录
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean canShow() {
        YYLog.logE(TAG, "【插屏阅读时长】 检测开始");
        YYLog.logE(TAG, AppContext.getReadTimeConfig() == null ? "【插屏阅读时长】配置为空" : AppContext.getReadTimeConfig().toString());
        // findReachableTier and reportTierSet dereference this config without a check, so this
        // guard must come first.
        if (AppContext.getReadTimeConfig() == null) {
            YYLog.logE(TAG, "【插屏阅读时长】配置为空，不展示");
            return false;
        }
        // ① 找出当前已满足的最大档位下标，-1 表示还没有达到任何档位
        currentTier = findReachableTier();
        YYLog.logE(TAG, "【插屏阅读时长】当前阅读时长满足最大档位下标 -- " + currentTier);
        if (currentTier == -1) {
            YYLog.logE(TAG, "【插屏阅读时长】没有可领取的档位 ------------");
            return false;
        }
        // ② 与上次预约的档位相同则不再弹
        if (lastShownTier == currentTier) {
            YYLog.logE(TAG, "【插屏阅读时长】两次下标相同 不展示");
            return false;
        }

        if (!ScreenReadTimeUtil.checkNotExposed(currentTier)) {
            YYLog.logE(TAG, "【插屏阅读时长】当前档位曝光过 ------------");
            return false;
        }

        // 预约成功，记录当前档位下标，防止重复预约
        lastShownTier = currentTier;
        hasPendingAd = true;

        YYLog.logE(TAG, "【插屏阅读时长】满足展示条件，去展示 ------");
        return true;
    }

    @Override
    public AdRequest buildRequest(AdConfig slot) {
        // The origin id serves as the site id of the content config.
        AdContentItem adLocConf = buildAdRequest(slot.originId,
                "",
                "lad_screen_reward",
                0);

        return new AdRequest.AdRequestBuilder()
                .setBookId(slot.bookId)
                .setSiteId(slot.siteId)
                .setOriginId(slot.originId)
                .setRequestAdType(63)
                .setForbidEventAnalysis(true)
                .setLocalOption(new ViewInfo.ViewInfoBuilder()
                        .setLayout(getLayout())
                        .build())
                .setAdContentItem(adLocConf)
                .build();
    }

    /**
     * 找到当前阅读时长满足的最大档位下标，未满足返回 -1
     */
    public int findReachableTier() {
        int readTime = AppContext.getReadSeconds(AppContext.getContext());
        YYLog.logE(TAG, "【插屏阅读时长】当前阅读时长 : " + readTime);
        List<ReadTimeTask> tasks = AppContext.getReadTimeConfig().getTaskList();
        if (tasks == null || tasks.size() == 0) return -1;

        // Scans from the last index down and returns the first match, so the highest qualifying
        // index wins; a tier with state 2 is passed over. Example: with thresholds of 10, 30 and
        // 60 minutes and 2000 seconds read, 3600 fails, 1800 passes, and the result is 1.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (readTime >= tasks.get(i).readMinutes * 60 && tasks.get(i).state != 2) {
                return i;
            }
        }
        return -1;
    }

    public void reportTierSet() {
        List<ReadTimeTask> tasks = AppContext.getReadTimeConfig().getTaskList();
        if (tasks == null || tasks.size() == 0) return;

        // Joins the tier states with commas; for example, states 1, 2 and 0 give "1,2,0".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tasks.size(); i++) {
            sb.append(tasks.get(i).state);
            if (i < tasks.size() - 1) sb.append(",");
        }
        YYLog.logE(TAG, "【插屏阅读时长】 档位曝光集合 ------ " + sb.toString());
        Map<String, String> map = new HashMap<>();
        map.put("stateList", sb.toString());
        AppContext.reportEvent("12-77-2", "show", 0, "", map);
    }

    @Override
    public void onAdClosed(boolean isComplete, ReadTimeTaskBean2 config) {
    }

    @Override
    public void onAdError(int code, String message, ReadTimeTaskBean2 config) {
    }

    @Override
    public void onAdReward(Context context, AdRequest adItem, ReadTimeTaskBean2 config) {
    }

    @Override
    public void onClick(Activity activity, ReadTimeTaskBean2 config) {}

    @Override
    public void onShow(ReadTimeTaskBean2 configObj) {
        hasPendingAd = false;

        Map<String, String> map = new HashMap<>();
        // Reports the tier as a 1-based level, so index 0 is sent as "1".
        map.put("levelId", ((lastShownTier + 1) + ""));
        AppContext.reportEvent("12-77-1", "show", 0, "", map);
        reportTierSet();
        YYLog.logE(TAG, "【插屏阅读时长】 真正曝光 ------ " + lastShownTier + "    " + this);

        // 记录当前档位已曝光
        ScreenReadTimeUtil.saveExposedPosition(lastShownTier);
    }
}
