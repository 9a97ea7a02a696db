package app.ads.core.channel.baidu.loader.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;

import java.util.LinkedHashMap;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import app.ads.channel.baidu.BaiduAdUtils;

/**
 * A Baidu splash as the project's splash ad: shown in the container bindContainer gives (its
 * events arrive through BaiduSplashLoader's listener); bid results go back to the SDK ad as the
 * other Baidu ads report them.
 */
public class BaiduSplash extends SplashAd2<SplashAd> {

    public BaiduSplash(SplashAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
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
    public boolean isLoaded() {
        return true;
    }

    /** Valid for 30 minutes after it was loaded (as the other splashes). */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - getCreateTime() <= 30 * 60 * 1000L;
    }

    @Override
    public void bindContainer(ViewGroup container, SplashAdListener listener) {
        super.bindContainer(container, listener);
        if (nativeAd != null) {
            nativeAd.show(container);
        }
    }

    @Override
    public void reportError(int price, int error, String rivalSource, BidReportBean bidReportBean) {
        if (nativeAd == null) {
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ecpm", price);
        if (!TextUtils.isEmpty(rivalSource)) {
            params.put("adn", BaiduAdUtils.getChannelCode(rivalSource));
        }
        params.put("ad_time", System.currentTimeMillis() / 1000);
        params.put("reason", BaiduAdUtils.getFailCodeString(error));
        params.put("is_s", "0");
        params.put("is_c", "0");
        nativeAd.biddingFail(params, (success, message, extra) -> {
        });
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd == null) {
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ecpm", String.valueOf(price));
        params.put("ad_time", System.currentTimeMillis() / 1000);
        nativeAd.biddingSuccess(params, (success, message, extra) -> {
        });
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
