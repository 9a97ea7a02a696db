/*
 * Wraps a Baidu RewardVideoAd as a RewardAdView so the app's reward flow can show it and report
 * auction results back to Baidu. showReward forwards to the SDK's show call. reportError sends a
 * bid loss through biddingFail and setAdStatus sends a bid win through biddingSuccess. Validity is
 * measured from the ad data's creation time. Several lifecycle hooks are routed to AdTouchHelper.
 * RewardVideoLoader creates and configures each instance.
 */
package app.ad.baidu.reward;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.google.gson.Gson;
import com.evveza.common.YYLog;

import java.util.LinkedHashMap;

import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ads.channel.baidu.BaiduAdUtils;

public class BaiduRewardVideo extends RewardAdView<RewardVideoAd> {

    public BaiduRewardVideo(RewardVideoAd ad, AdRequest adSlot) {
        super(ad, adSlot);
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // 加载后20分钟内有效
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 1200000L;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void showReward(final Activity activity, RewardAdListener eventListener) {
        super.showReward(activity, eventListener);
        // The base showReward always runs, even when nativeAd is null; only the SDK show call is
        // skipped.
        if (nativeAd == null) return;
        nativeAd.show();
    }

    @Override
    public void addView(View v) {
        AdTouchHelper.onAdClicked(this, v);
    }
    @Override
    public void reportError(int price, int error, String rivalSource, BidReportBean bidReportBean) {
        if (nativeAd == null) return;
        // LinkedHashMap keeps insertion order, so the logged JSON lists the keys in the order they
        // are put here.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ecpm", price);
        // The adn key is included only when a rival source is given; a null or empty source leaves
        // it out.
        if (!TextUtils.isEmpty(rivalSource))
            params.put("adn", BaiduAdUtils.getChannelCode(rivalSource));
        // The timestamp is sent in whole seconds, for example 5,999 ms becomes 5.
        params.put("ad_time", System.currentTimeMillis() / 1000);
        params.put("reason", BaiduAdUtils.getFailCodeString(error));
        params.put("is_s", "0");
        params.put("is_c", "0");

        // The callback result is ignored, so the log line below records only what was sent, not
        // whether it was accepted.
        nativeAd.biddingFail(params, (success, message, extra) -> {
        });
        YYLog.logD("BdReport", "百度竞败，上报数据：" + new Gson().toJson(params));
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd == null) return;
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Unlike reportError, the win price is sent as a string rather than a number.
        params.put("ecpm", String.valueOf(price));
        params.put("ad_time", System.currentTimeMillis() / 1000);

        nativeAd.biddingSuccess(params, (success, message, extra) -> {
        });
        YYLog.logD("BdReport", "百度竞胜，排名第二的价格："+price+" 上报数据：" + new Gson().toJson(params));
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public boolean isDestroyed() {
        return true;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
