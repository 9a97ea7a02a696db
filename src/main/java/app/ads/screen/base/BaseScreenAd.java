/*
 * Base for interstitial ads driven through the AdListener2 slot framework. Subclasses decide in
 * canShow whether to show and build the request, while this class supplies the slot, the
 * AdContentItem config and a loader that runs the content through a RewardVideoAd2. hasPendingAd
 * is the shared flag that subclasses set when they approve a show, and onClose here clears it.
 * loadAd forwards close, error and reward callbacks to the three abstract hooks, passing along the
 * config given to loadAd.
 */
package app.ads.screen.base;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import app.ad.core.AdController;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import app.reward.ad.RewardVideoAd2;
import ad.slot.base.AdHelper;
import ad.slot.base.AdListener2;
import ad.slot.base.AdSlot2;
import app.ad.reward2.RewardToast;

/**
 * 基础插屏广告类
 */
public abstract class BaseScreenAd<Cfg> implements AdListener2<Cfg> {

    public int pendingLevel;
    /**
     * Set by subclasses when canShow approves a show, and cleared here in onClose and in subclass
     * onShow.
     */
    public boolean hasPendingAd; // 是否有待展示的插屏
    public long lastShowTime;
    
    @Override
    public AdSlot2<Cfg> createSlot(int layout) {
        // Bare slot bound to this listener; subclasses call this first and then fill in config,
        // id, count and mode.
        return new AdSlot2<>(this);
    }

    @Override
    public void onClose() {
        hasPendingAd = false;
    }

    @Override
    public void release() {
        AdHelper.prepare(this);
    }

    /**
     * 生成唯一ID
     */
    public String randomId() {
        // Drops the four hyphens of the 36-character UUID text, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    /**
     * 构建插屏广告请求 - 公共方法
     *
     * @param siteId 媒体站点
     * @param placeId 广告位ID
     * @param showPos 广告位样式
     * @param interval 刷新间隔
     * @return 构建好的广告内容项
     */
    public AdContentItem buildAdRequest(int siteId,
                                         String placeId,
                                         String showPos,
                                         int interval) {
        // Only site, place, style and interval vary; every other field is fixed. The shown
        // subclasses pass their origin id as siteId, an empty placeId and interval 0.
        AdSlotConfig adParam = new AdSlotConfig();
        adParam.cp = "local_api_ad";
        adParam.placeId = placeId;
        adParam.reqCount = 1;
        adParam.siteId = siteId;
        adParam.isMultiLevel = 2;
        adParam.style = showPos;
        adParam.time = interval;
        adParam.flipSwitchV = 1;
        adParam.flipSwitch = 1;

        return new AdContentItem(adParam);
    }

    /**
     * 加载插屏广告 - 公共方法
     *
     * 通过内部创建RewardVideoAd来实现插屏能力
     *
     * @param activity 宿主Activity
     * @param siteId 媒体站点ID
     * @param readTime 阅读时长
     * @param extra 附加信息
     * @param config 配置
     */
    public void loadAd(Activity activity,
                       int siteId,
                       int readTime,
                       String extra,
                       Cfg config) {
        RewardVideoAd2 dialogAd = new RewardVideoAd2(siteId, 0, 0, extra, readTime);
        dialogAd.setLoadPolicy(2);
        // Each callback passes the config captured from this call, so the hooks see the config
        // that loadAd was given.
        dialogAd.setListener(new AdCallbacks() {

            @Override
            public void onAdClose(boolean hasReward, boolean isInsert) {
                // Here this is the anonymous AdCallbacks, not the ad object.
                AdToasts.showDurationToast(this, hasReward, isInsert);
                onAdClosed(hasReward, config);
            }

            @Override
            public void onError(int code, String message) {
                onAdError(code, message, config);
            }

            @Override
            public void onReward(Context context, AdRequest adItem) {
                RewardToast.showRewardToast();
                onAdReward(context, adItem, config);
            }

            @Override
            public void onAdExposed() {
                AdToasts.onFinish(this);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdReady(AdController response) {
                AdToasts.onLoadResult(this, response);
            }
        });

        dialogAd.attachActivity(activity);
    }

    /**
     * 广告关闭回调 - 子类实现
     */
    public abstract void onAdClosed(boolean isComplete, Cfg config);

    /**
     * 广告错误回调 - 子类实现
     */
    public abstract void onAdError(int code, String message, Cfg config);

    /**
     * 广告奖励回调 - 子类实现
     */
    public abstract void onAdReward(Context context, AdRequest adItem, Cfg config);

}
