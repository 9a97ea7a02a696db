package app.ads.core.channel.baidu.loader.fullscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

import java.util.LinkedHashMap;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.insert.InsertAdListener;
import app.ad.insert.InsertAdObj;
import app.ads.channel.baidu.BaiduAdUtils;

/**
 * A Baidu full-screen video as the project's insert ad: shown through the SDK (its events arrive
 * through BaiduFullScreenVideoLoader's listener); bid results go back to the SDK ad as the Baidu
 * reward video reports them.
 */
public class BaiduFullScreenVideo extends InsertAdObj<FullScreenVideoAd> {

    public BaiduFullScreenVideo(FullScreenVideoAd nativeAd, AdRequest adSlot) {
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

    /** Valid for 20 minutes after it was loaded (as the Baidu reward video). */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - getAdData().getCreateTime() <= 1200000L;
    }

    @Override
    public void showAd(Activity activity, InsertAdListener listener) {
        super.showAd(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.show(activity);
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
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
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
