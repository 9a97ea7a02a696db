package app.ad.sdk.platform.honor.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;

/**
 * Wraps one Honor picture-and-text ad: its texts and images for the app's own views, and the ad's
 * own view, whose impression and click are handed on as expose and click.
 */
public class HonorFeedAd extends NativeAdView2<PictureTextExpressAd, View> {

    public HonorFeedAd(PictureTextExpressAd nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
        if (nativeAd != null) {
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdImpression() {
                    onAdExpose();
                }

                @Override
                public void onAdClicked() {
                    notifyAdClick();
                }

                @Override
                public void onAdSkip(int type) {
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? null : nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? null : nativeAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? null : nativeAd.getIconUrl();
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return nativeAd == null ? null : nativeAd.getImageUrls();
    }

    @Override
    public View createAdView(Context context) {
        return nativeAd == null ? null : nativeAd.getExpressAdView();
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
    }

    @Override
    public boolean isValid() {
        // Valid for 30 minutes after creation
        return System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.release();
        }
        super.destroy();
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
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void setAdStatus(int price) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
