/*
 * Wraps an SDK SplashAd as a SplashAd2 for the bidding and display pipeline. bindContainer asks
 * the SDK to draw into the host container. Show, pause and expose events are forwarded to
 * AdTouchHelper. After an auction, setAdStatus derives a second-price settlePrice, reports a win
 * with settlePrice + 1 and keeps the price for getRank. reportError sends a loss notice instead.
 * getRank returns 0 until setAdStatus has run.
 */
package app.ad.huichuan.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elravo.api.SplashAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import ad.manager.AdManager;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import app.ad.splash.SplashAdView;

public class HuichuanSplashAd extends SplashAd2<SplashAd> implements SplashAdView {
    /**
     * Holds the settlement price from setAdStatus; it is 0 until then, and getRank reads it.
     */
    public int settlePrice;

    public HuichuanSplashAd(SplashAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }


    @Override
    public void destroy() {
        // The SDK object is released before the base teardown; the null check covers an instance
        // built with a null ad.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isCached() {
        // isCached and isLoaded both report true unconditionally, because a wrapper only exists
        // after the SDK's load callback; isValid is the check that consults the SDK.
        return true;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public int getPrice() {
        // getPrice reports 0; ranking goes through getRank and settlePrice instead.
        return 0;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void bindContainer(ViewGroup group, SplashAdListener listener) {
        // The base class binds the container and listener before the SDK draws, so callbacks
        // during the show have a listener.
        super.bindContainer(group, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showSplashAd(group);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    /**
     * trackExpose calls AdTouchHelper.onAdDestroy, not an expose-specific hook.
     */
    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void setAdStatus(int price) {
        // HCUtils.getSecondPrice receives the ecpm, the quoted price, the runner-up price and the
        // slot id. SplashAdLoader sets ecpm equal to extra.price, so the first two arguments start
        // out equal.
        settlePrice = HCUtils.getSecondPrice(getEcpm(), getExtra().price, price, getSlotId());
        if (AdManager.getInstance().getPlatConfig().isDebug()) {
            // Summary of the second-price settlement; built but not output
            String message = "开始汇川二价处理 汇川报价：" + getExtra().price + " 汇川真实价格: " + getEcpm() + " 排名第二价格: " + price +  " 结算价格：" + settlePrice;
        }
        if (nativeAd != null) {
            // The win notice carries one more than the settlement price, so a settlePrice of 500
            // is reported as 501.
            nativeAd.sendWinNotification(settlePrice + 1);
        }
    }


    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd != null) {
            // The numeric loss code is translated by HCUtils.getLossReason before it goes to the
            // SDK, together with the winning price.
            nativeAd.sendLossNotification(price, HCUtils.getLossReason(code));
        }
    }

    @Override
    public int getRank() {
        return settlePrice;
    }

    @Override
    public void addView(View view) {
        super.addView(view);
    }

    @Override
    public void jumpToActivity(Intent intent, Activity activity) {
        super.jumpToActivity(intent, activity);
    }
}
