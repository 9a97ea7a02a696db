/*
 * Wraps a fetched splash SDK ad as a SplashAd2 and SplashAdView for the app's splash flow.
 * bindContainer is the step that displays it: the base class binds the container and listener,
 * then the SDK ad is shown into that container in full-screen or normal form. Bid win and loss
 * reports and validity checks go to the SDK ad, guarded by a null check on nativeAd. Validity also
 * honours the clear-not-today setting.
 */
package ad.gdt.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.Map;

import app.cache.ClearGdtAdHelper;
import ad.report2.BidReportBean;
import app.ad.core.AdTouchHelper;
import app.ad.splash.SplashAd2;
import app.ad.splash.SplashAdListener;
import app.ad.splash.SplashAdView;
import ad.request.AdRequest;
import ad.gdt.GDTUtils;
import app.ads.sdk.channel.gdt.download.DownloadConfirmHelper;

public class SplashAdWrapper extends SplashAd2<SplashAD> implements SplashAdView {


    public SplashAdWrapper(SplashAD ad, AdRequest adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void reportLoss(int realWinPrice, int lossReason, String winnerAdnId, BidReportBean bidEcpmInfo) {
        //上报优量汇竞胜失败
        if (nativeAd == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("winPrice", realWinPrice);//第三方PK后的实际竞胜价格
        // Reasons map as 2 to 10001, 6 to 2 and anything else to 1; RewardLoader sends 6 when a
        // fetch fails with isMultiLevel 3. bidEcpmInfo must not be null.
        if (lossReason == 2) {
            map.put("lossReason", 10001);
        } else if (lossReason == 6) {
            map.put("lossReason", 2);
        } else {
            map.put("lossReason", 1);
        }
        map.put("adnId", GDTUtils.getSourceCode(winnerAdnId, bidEcpmInfo.bidding));//胜者ADN ID
        nativeAd.sendLossNotification(map);
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void reportWin(int realWinPrice) {
        if (nativeAd == null) return;
        nativeAd.sendWinNotification(realWinPrice);//上报优量汇竞胜
    }

    @Override
    public void destroy() {
        // Only base cleanup runs; the SDK ad is not destroyed here.
        super.destroy();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) return false;
        // With the clear-not-today setting on, an ad not from today is invalid before the SDK is
        // asked; otherwise the SDK decides.
        if (ClearGdtAdHelper.isClearNotTodayAd()) {
            if (!isTodayAd()) {
                return false;
            }
        }
        return nativeAd.isValid();
    }

    @Override
    public void bindContainer(ViewGroup container, SplashAdListener l) {
        // The base class binds the container and listener first, so the SDK draws into a container
        // the app already tracks.
        super.bindContainer(container, l);
        if (nativeAd == null) return;
        // Layout 101 selects the full-screen show call; any other layout uses the normal one.
        if (getLayout() == 101) {
            nativeAd.showFullScreenAd(container);
        } else {
            nativeAd.showAd(container);
        }
        // The download confirmation listener is attached after showing, and only when the SDK is
        // ready and the content item requires confirmation.
        if (getAdRequest().isSdkReady && getAdRequest().adContentItem.needDownloadConfirm()) {
            nativeAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    @Override
    public int getBiddingType() {
        return 0;
    }

    @Override
    public int getAdFormat() {
        return 0;
    }

    @Override
    public boolean isRewardMode() {
        return true;
    }


    @Override
    public void addView(View adView) {
        super.addView(adView);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void jumpToActivity(Intent intent, Activity sourceActivity) {
        super.jumpToActivity(intent, sourceActivity);
    }
}
