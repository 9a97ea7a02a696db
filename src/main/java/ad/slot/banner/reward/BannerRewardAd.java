/*
 * Decides whether to offer a banner that leads to a rewarded video, builds its request and slot,
 * and grants VIP time or ad-free time once the video pays out. canShow must run first: it loads
 * the tactic config into rewardConfig and stamps lastShowTime and pendingLevel, which
 * buildRequest, createSlot and the ad callbacks then read. Daily exposure and completion counts,
 * and the read-time mark of the last exposure, are kept in AdRewardCacheConfig as date-prefixed
 * strings and gate the next canShow.
 */
package ad.slot.banner.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.ad.core.AppContext;
import ad.popup.RewardCache;
import app.reader.common.event.reward.RewardDialogEvent;
import ad.view.AdConfig;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import app.view.params.ViewInfo;
import ad.local.store.AdLocalStore;
import ad.nativeutil.AdRequestBuilder;
import ad.manager.AdManager;
import app.conf.AdRewardCacheConfig;
import app.ad.videoconfig.VideoBannerConfig;
import ad.slot.base.AdSlot2;
import app.ads.screen.base.BaseScreenAd;
import app.base.service.ServiceLocator;
import org.greenrobot.eventbus.EventBus;

/**
 * Banner激励videoAD
 * <p>
 */
public class BannerRewardAd extends BaseScreenAd<VideoBannerConfig> {
    public final String eventIdOne = "12-65-1";
    public final String eventIdTwo = "12-65-2";
    public final String eventIdThree = "12-65-3";
    public final String eventIdFour = "12-65-4";

    public static final String TAG = "banner_reward_video";
    private VideoBannerConfig rewardConfig;

    /**
     * Picks the banner image. With unlimited gift duration, banner1 applies when lastShowTime is
     * before the cutoff from Util.Time.getCurrentSpecifyTimeMills(22), and banner2 applies
     * otherwise. Returns an empty string for a null config.
     */
    private String getImageUrl(VideoBannerConfig config) {
        if (config == null) {
            return "";
        }
        if (config.isGiftDurationUnlimited()) {
            boolean isEarly = lastShowTime < Util.Time.getCurrentSpecifyTimeMills(22);
            if (isEarly) {
                return config.banner1;
            } else {
                return config.banner2;
            }
        } else {
            return config.banner1;
        }
    }


    /**
     * Returns the reward length in minutes. A limited gift uses giftDuration as is. An unlimited
     * gift uses Util.Time.getLastMinutes() before the same cutoff used by getImageUrl, and a fixed
     * 120 after it. Expects a non-null config.
     */
    private int getVipMinutes(VideoBannerConfig config) {
        // 单位 分钟
        int second = config.giftDuration;
        int minutes = 0;
        if (config.isGiftDurationUnlimited()) {
            boolean isEarly = lastShowTime < Util.Time.getCurrentSpecifyTimeMills(22);
            if (isEarly) {
                minutes = Util.Time.getLastMinutes();
            } else {
                minutes = 120;
            }
        } else {
            minutes = second;
        }
        return minutes;
    }


    // 获得奖励后的提示文案
    private String getRewardToast(VideoBannerConfig config) {
        if (config == null) {
            return "";
        }
        // The text follows the same branches as getVipMinutes, so the message matches the time
        // granted. Coin gifts mention VIP and other gifts mention ad-free reading, while limited
        // durations are formatted by Util.Time.getTimeDesc.
        boolean isCoin = config.isCoinGift();
        String text;
        if (isCoin) {
            if (config.isGiftDurationUnlimited()) {
                boolean isEarly = lastShowTime < Util.Time.getCurrentSpecifyTimeMills(22);
                if (isEarly) {
                    text = "观看成功，获得当天vip特权";
                } else {
                    text = "观看成功，获得2小时vip特权";
                }
            } else {
                // 单位已经是分钟了
                text = String.format("观看成功，获得%svip特权", Util.Time.getTimeDesc(config.giftDuration));
            }
        } else {
            if (config.isGiftDurationUnlimited()) {
                boolean isEarly = lastShowTime < Util.Time.getCurrentSpecifyTimeMills(22);
                if (isEarly) {
                    text = "观看成功，当天阅读页免广告";
                } else {
                    text = "观看成功，2小时内阅读页免广告";
                }
            } else {
                text = String.format("观看成功，%s内阅读页免广告", Util.Time.getTimeDesc(config.giftDuration));
            }
        }
        return text;
    }

    /**
     * Coin gifts set the VIP expiry and other gifts store the ad-free end time in AdLocalStore,
     * both as now plus the minutes; for example, 120 minutes adds 7,200,000 ms. The 60000L literal
     * keeps the product in long arithmetic. A RewardDialogEvent is posted on the default EventBus
     * afterwards.
     */
    private void grantReward(VideoBannerConfig config) {
        int minutes = getVipMinutes(config);
        if (config.isCoinGift()) {
            YYLog.logD(TAG, "赠送vip时长：" + minutes + "分钟");
            Date now = new Date();
            now.setTime(System.currentTimeMillis() + minutes * 60000L);
            AppContext.setVipExpireDate(now);
        } else {
            YYLog.logD(TAG, "赠送免广告时长：" + minutes + "分钟");
            AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + minutes * 60000L);
        }
        // The end time is only logged when the platform config is enabled, and it is recomputed
        // here from a fresh clock reading.
        if (AdManager.getInstance().getPlatConfig().isEnabled()) {
            String desc = "获取激励成功，赠送时长截止时间为：" + Util.Time.millis2String(System.currentTimeMillis() + minutes * 60000L);
            YYLog.logE(TAG, desc);
        }
        // 发送奖励事件
        EventBus.getDefault().post(new RewardDialogEvent(false, true));
    }

    /**
     * Always sends eventIdTwo with the gift type, and also sends eventIdOne when today's exposure
     * count is exactly 1. onShow calls recordShow before this, so the first show of the day reads
     * 1 here.
     */
    private void reportEvent(VideoBannerConfig config, String eventType) {
        if (config == null) {
            return;
        }
        int alreadyShow = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(AdRewardCacheConfig.class).getBannerRewardExposedCount());
        HashMap<String, String> data = new HashMap<>();
        data.put("type", config.giftType + "");
        AppContext.reportStat(eventIdTwo, eventType, 0,"", data);
        if (alreadyShow == 1) {
            AppContext.reportStat(eventIdOne, eventType, 0,"", data);
        }
    }

    /**
     * Increments today's exposure count and stores the current cumulative read seconds as the last
     * exposure mark, both written as date_value strings. For example, a count of 2 today is
     * written back as today's date followed by _3. canShow reads both values back to enforce the
     * interval.
     */
    private void recordShow() {
        ServiceLocator s = ServiceLocator.INSTANCE;
        int alreadyShow = Util.Time.getValueOfCurrentDay(s.get(AdRewardCacheConfig.class).getBannerRewardExposedCount());
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        // 记录每天的曝光次数用于判断
        s.get(AdRewardCacheConfig.class).setBannerRewardExposedCount(currDate + "_" + (alreadyShow + 1));
        int currentReadSeconds = AppContext.getReadTimeSeconds();
        //记录下每次曝光的时候的用户阅读时长秒数，用于计算间隔;
        s.get(AdRewardCacheConfig.class).setBannerRewardLastExposedTime(currDate + "_" + currentReadSeconds);
    }

    @Override
    public boolean canShow() {
        // Reloads the config on every call, and the field keeps the last result, null included,
        // for the other methods.
        rewardConfig = RewardCache.getInstance().matchTactic1002Cfg();
        YYLog.logE(TAG, rewardConfig == null ? "配置为空" : rewardConfig.toString());
        if (rewardConfig == null) {
            YYLog.logE(TAG, "banner激励视频配置为空，不展示");
            return false;
        } else if (rewardConfig.finishedCount <= 0) {
            YYLog.logE(TAG, "banner激励视频配置完成次数小于或等于0，不展示");
            return false;
        } else if (TextUtils.isEmpty(rewardConfig.banner1) && TextUtils.isEmpty(rewardConfig.banner2)) {
            YYLog.logE(TAG, "banner图配置为空，不展示");
            return false;
        }

        // Stops once today's completed rewards reach finishedCount; with finishedCount 3 and 3
        // finished, it returns false. onAdReward advances this count.
        ServiceLocator s = ServiceLocator.INSTANCE;
        int alreadyFinished = Util.Time.getValueOfCurrentDay(s.get(AdRewardCacheConfig.class).getBannerRewardFinishCount());
        YYLog.logD(TAG, "当天已完成次数：" + alreadyFinished + " 后台配置次数：" + this.rewardConfig.finishedCount);
        if (alreadyFinished >= this.rewardConfig.finishedCount) {
            YYLog.logD(TAG, "当天已完成次数大于或等于后台配置次数，不展示！");
            return false;
        }

        int alreadyShow = Util.Time.getValueOfCurrentDay(s.get(AdRewardCacheConfig.class).getBannerRewardExposedCount());
        int currentReadSeconds = AppContext.getReadTimeSeconds();
        int lastExposedReadTime = Util.Time.getValueOfCurrentDay(s.get(AdRewardCacheConfig.class).getBannerRewardLastExposedTime());
        // The required gap can depend on how many exposures have already happened today.
        int delaySeconds = rewardConfig.getDelaySeconds(alreadyShow);

        YYLog.logD(TAG, String.format(Locale.getDefault(), "到当天累计阅读时长：%d秒,上次曝光时记录的累计阅读时长：%d秒，后台配置的间隔时长：%d秒",
                currentReadSeconds, lastExposedReadTime, delaySeconds));
        // 根据时间间隔规则
        int timeDiff = currentReadSeconds - lastExposedReadTime;
        // The gap is measured in read seconds, not wall time. With 900 s read now, 600 s at the
        // last exposure and a 300 s delay, the difference of 300 is not below 300, so the check
        // passes.
        if (timeDiff < delaySeconds) {
            YYLog.logD(TAG, "当前到上次曝光的时间差为：" + timeDiff + "秒 小于后台配置间隔差：" + delaySeconds + "秒");
            return false;
        }

        YYLog.logD(TAG, "满足banner看视频条件，去展示");

        // Stamps the time and the read seconds of this decision. getImageUrl and the reward
        // helpers read lastShowTime, and onClick reads both values.
        lastShowTime = System.currentTimeMillis();
        pendingLevel = AppContext.getReadTimeSeconds();
        return true;
    }

    @Override
    public AdRequest buildRequest(AdConfig config) {
        // Relies on rewardConfig being set by a prior canShow that returned true.
        AdContentItem item = buildAdRequest(config.originId, getImageUrl(rewardConfig), "lad_banner_reward_20:3", rewardConfig.refreshTime);
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setBookId(config.bookId)
                .setSiteId(config.siteId)
                .setOriginId(config.originId)
                .setRequestAdType(63)
                .setForbidEventAnalysis(true)
                .setAdContentItem(item)
                .setLocalOption(new ViewInfo.ViewInfoBuilder().setLayout(301).build())
                .build();

        return request;
    }
    @Override
    public AdSlot2<VideoBannerConfig> createSlot(int adType) {
        // The slot carries rewardConfig, so AdSlot2.show and handleClick pass it back to onShow
        // and onClick.
        AdSlot2<VideoBannerConfig> slot = super.createSlot(adType);
        slot.setConfig(rewardConfig);

        slot.slotId = randomId();
        slot.count = 1;
        slot.mode = 1;
        slot.intervalSec = 20;
        slot.maxPerDay = 3;
        slot.tags = new ArrayList<>();

        // lastShowTime is refreshed before the tag is computed, so the chosen image reflects the
        // time the slot was created.
        lastShowTime = System.currentTimeMillis();
        slot.tags.add(getImageUrl(rewardConfig));

        return slot;

    }

    @Override
    public int getLayout() {
        return 301;
    }

    @Override
    public void onShow(VideoBannerConfig config) {
        // Records the exposure before reporting so that reportEvent sees the updated daily count.
        if (config != null) {
            recordShow();
            reportEvent(config, "show");
        }
    }

    @Override
    public void onClick(Activity activity, VideoBannerConfig config) {
        if (config != null) {
            // The trace embeds lastShowTime, and loadAd receives pendingLevel, the read seconds
            // captured in canShow.
            String extra = AdRequestBuilder.buildTrace(0, 0, 21, 13, lastShowTime);
            loadAd(activity, 65, pendingLevel, extra, config);

            reportEvent(config, "click");
        }
    }

    @Override
    public void onAdError(int code, String message, VideoBannerConfig config) {
        if (rewardConfig == null) {
            return;
        }
        // The toast is posted through the handler rather than shown directly. The error code and
        // message are not used.
        YYHandler.getInstance().weakHandler.post(() -> YYToast.showToast(AppContext.getContext(), "休息一下再试", Toast.LENGTH_SHORT,AppContext.getToastGravity()));
        HashMap<String, String> data = new HashMap<>();
        data.put("type", rewardConfig.giftType + "");
        AppContext.reportStat("12-65-4", "show", 0,"", data);
    }

    @Override
    public void onAdReward(Context context, AdRequest item, VideoBannerConfig config) {
        if (rewardConfig == null) {
            return;
        }
        ServiceLocator s = ServiceLocator.INSTANCE;
        // Today's completion count is incremented before the reward is granted.
        int alreadyFinished = Util.Time.getValueOfCurrentDay(s.get(AdRewardCacheConfig.class).getBannerRewardFinishCount());
        // 记录每天的完成次数用于判断
        s.get(AdRewardCacheConfig.class).setBannerRewardFinishCount(YYUtils.getCurrDate("yyyy-MM-dd") + "_" + (alreadyFinished + 1));

        HashMap<String, String> data = new HashMap<>();
        data.put("type", rewardConfig.giftType + "");
        // The reported time is the same minute value that grantReward applies.
        data.put("time", getVipMinutes(rewardConfig)+"");
        AppContext.reportStat("12-65-3", "show", 0,"", data);

        grantReward(rewardConfig);
    }

    /**
     * 广告关闭之后的回调
     */
    @Override
    public void onAdClosed(boolean rewarded, VideoBannerConfig config) {
        if (rewardConfig == null) {
            return;
        }
        // A rewarded close shows a toast built from the same rules as the grant, while an
        // unrewarded close only reports eventIdFour.
        if (rewarded) {
            String text = getRewardToast(rewardConfig);
            YYToast.showToast(AppContext.getContext(), text, Toast.LENGTH_SHORT,AppContext.getToastGravity());
        } else {
            HashMap<String, String> data = new HashMap<>();
            data.put("type", this.rewardConfig.giftType + "");
            AppContext.reportStat(eventIdFour, "show", 0,"", data);
        }
    }

}
