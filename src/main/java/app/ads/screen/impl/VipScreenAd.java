/*
 * Gates a VIP interstitial on three checks. Today's exposure count is tested against showCnt,
 * today's read seconds against readAge minutes, and the read seconds gained since the last
 * exposure against interval minutes. The config is fetched from RewardCache on each canShow and
 * reused by createSlot, so canShow must run first. onShow writes both stored values to
 * ScreenVipConf as the current date, an underscore and the value, and canShow reads them back
 * through Util.Time.getValueOfCurrentDay. hasPendingAd is set on approval and cleared in onShow;
 * it blocks further approvals while interval is positive.
 */
package app.ads.screen.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.evveza.ad.reader.bean.VipCfg;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import java.util.HashMap;

import app.ad.core.AppContext;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.view.params.ViewInfo;
import ad.popup.RewardCache;
import ad.slot.base.AdSlot2;
import app.ads.screen.base.BaseScreenAd;
import app.conf.ScreenVipConf;
import app.base.service.ServiceLocator;

public class VipScreenAd extends BaseScreenAd<VipCfg> {
    public static final String TAG = "screen_vip";

    private VipCfg vipConfig;

    @Override
    public int getLayout() {
        return 5004;
    }

    @Override
    public AdSlot2<VipCfg> createSlot(int layout) {
        AdSlot2<VipCfg> slot = super.createSlot(layout);
        slot.setConfig(vipConfig);
        slot.slotId = randomId();
        slot.count = 1;
        slot.mode = 1;
        return slot;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean canShow() {
        // Refreshed on each check; a null config rejects the show.
        this.vipConfig = RewardCache.getInstance().getVipCfg();
        YYLog.logE(TAG, this.vipConfig == null ? "【插屏Vip】配置为空" : this.vipConfig.toString());

        if (this.vipConfig == null) {
            YYLog.logE(TAG, "【插屏Vip】配置为空，不展示");
            return false;
        }
        // With an interval of 0 the pending flag is ignored, so every check may approve again.
        if(this.hasPendingAd && vipConfig.interval > 0){
            YYLog.logE(TAG, "【插屏Vip】已经有等待展示的广告了，不展示");
            return false;
        }

        int todayShowCount = Util.Time.getValueOfCurrentDay(
                ServiceLocator.INSTANCE.get(ScreenVipConf.class).getVipScreenPageExposedCount());
        YYLog.logD(TAG, String.format("【插屏Vip】当天已曝光次数%d，后台配置曝光次数%d", todayShowCount, vipConfig.showCnt));
        if(todayShowCount >= vipConfig.showCnt){
            YYLog.logD(TAG, "【插屏Vip】当天已曝光次数大于后台配置曝光次数，不展示");
            return false;
        }

        int readTimeInSeconds = AppContext.getTodayReadSeconds(); // 阅读时长，单位：秒
        int lastMetReadTime  = Util.Time.getValueOfCurrentDay(
                ServiceLocator.INSTANCE.get(ScreenVipConf.class).getVipScreenPageExposedReadTime()
        ); // 上次满足条件时的阅读时长
        YYLog.logD(TAG, String.format("【插屏Vip】当天已阅读%d秒，后台配置首次曝光时长%d秒", readTimeInSeconds, vipConfig.readAge * 60));
        // readAge is in minutes; for example, 5 means 300 seconds must be read today.
        if (readTimeInSeconds < ( vipConfig.readAge* 60)){
            YYLog.logD(TAG, "【插屏Vip】首次曝光阅读时长不满足，不展示");
            return false;
        }
        // Example: a stored 600 and 1500 read now give 900 seconds. An interval of 10 minutes
        // needs 600, so this check passes.
        int readTimeInterval = readTimeInSeconds - lastMetReadTime;
        YYLog.logD(TAG, "当前阅读时长" + readTimeInSeconds + " 上次满足条件时记录的阅读时长：" + lastMetReadTime + " 间隔了" + readTimeInterval + "秒，后台配置间隔为" + vipConfig.interval*60 +"秒");
        // A stored read time of 0 or less is taken as no earlier exposure, so the interval check
        // is skipped.
        boolean isFirstMetShow = lastMetReadTime <= 0;
        if (!isFirstMetShow && readTimeInterval < (vipConfig.interval * 60)){
            YYLog.logD(TAG, "【插屏Vip】阅读时长间隔不满足，不展示");
            return false;
        }
        this.hasPendingAd = true;
        YYLog.logE(TAG, "【插屏Vip】满足展示条件，去展示 ------");
        return true;
    }

    @Override
    public AdRequest buildRequest(AdConfig slot) {
        // Builds the same request as the read-time ad, apart from its layout of 5004.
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

    @Override
    public void onAdClosed(boolean isComplete, VipCfg config) {
    }

    @Override
    public void onAdError(int code, String message, VipCfg config) {
    }

    @Override
    public void onAdReward(Context context, AdRequest adItem, VipCfg config) {
    }

    @Override
    public void onClick(Activity activity, VipCfg configObj) {
        YYLog.logE(TAG, "【插屏Vip】点击");
    }

    @Override
    public void onShow(VipCfg configObj) {
        // The read time at exposure becomes the stored value for the next interval check.
        int readTime = AppContext.getTodayReadSeconds();
        hasPendingAd = false;

        String date = YYUtils.getCurrDate("yyyy-MM-dd");
        String readSecondsStr = date + "_" + readTime;
        ServiceLocator.INSTANCE.get(ScreenVipConf.class).setVipScreenPageExposedReadTime(readSecondsStr);

        // Increments today's count; for example, 2 is stored as the date followed by _3.
        int todayShowCount = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(ScreenVipConf.class).getVipScreenPageExposedCount());
        String todayCountStr = date + "_" + (todayShowCount + 1);
        ServiceLocator.INSTANCE.get(ScreenVipConf.class).setVipScreenPageExposedCount(todayCountStr);

        YYLog.logE(TAG, "【插屏Vip】曝光" + "----- 增加后曝光次数：" + (todayShowCount + 1) + " configObj: " + configObj + " this: " + this);
        AppContext.reportEvent("12-81-1", "show", 0, "", new HashMap<>());
    }
}
