package com.evveza.ad.partner.guangdiantong.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.model.core.AdResponseListener;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;

/**
 * Self-rendered GDT (Tencent) feed ad around a NativeUnifiedADData. Every accessor tolerates a
 * null ad. The host's views are handed to the GDT ad once (bindAdToView), which then reports
 * exposure and clicks.
 */
public class GDTNativeFeedObj extends NativeAdView2<NativeUnifiedADData, View> {

    /** GDT loss reasons: 1 lower price, 10001 other. */
    public static final int LOSS_REASON_LOW_PRICE = 1;
    public static final int LOSS_REASON_OTHER = 10001;

    /** Set on the first bindClickViews call so the GDT ad is bound only once. */
    public boolean viewsBound = false;

    public GDTNativeFeedObj(NativeUnifiedADData data, AdRequest request) {
        super(data, request);
    }

    @Override
    public String getTitle() {
        return nativeAd == null || nativeAd.getTitle() == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd == null || nativeAd.getDesc() == null ? "" : nativeAd.getDesc();
    }

    @Override
    public String getBrand() {
        return getTitle();
    }

    @Override
    public boolean isWaiting() {
        return false;
    }

    @Override
    public boolean isValid() {
        return nativeAd != null && nativeAd.isValid();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (nativeAd == null) {
            return urls;
        }
        if (nativeAd.getImgList() != null && !nativeAd.getImgList().isEmpty()) {
            urls.addAll(nativeAd.getImgList());
        } else if (nativeAd.getImgUrl() != null) {
            urls.add(nativeAd.getImgUrl());
        }
        return urls;
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null || nativeAd.getIconUrl() == null ? "" : nativeAd.getIconUrl();
    }

    @Override
    public int getMaterialWidth() {
        return nativeAd == null ? 0 : nativeAd.getPictureWidth();
    }

    @Override
    public int getMaterialHeight() {
        return nativeAd == null ? 0 : nativeAd.getPictureHeight();
    }

    @Override
    public void reportError(int winEcpm, int error, String adnid, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Error 0 (lower price) is GDT's reason 1; every other error is "other".
        Map<String, Object> info = new HashMap<>();
        info.put("winPrice", winEcpm);
        info.put("lossReason", error == 0 ? LOSS_REASON_LOW_PRICE : LOSS_REASON_OTHER);
        info.put("adnId", adnid == null ? "" : adnid);
        nativeAd.sendLossNotification(info);
    }

    @Override
    public boolean isLoaded() {
        return nativeAd != null && getMaterialWidth() < getMaterialHeight();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public ViewGroup createRootView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        return new FrameLayout(context);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public View createAdView(Context context) {
        return null;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void bindClickViews(View containerView, View adInfoView, View closeView, List<View> clickViews,
                               List<View> creativeViews, List<View> reqPermissionViews,
                               AdResponseListener responseListener) {
        super.bindClickViews(containerView, adInfoView, closeView, clickViews, creativeViews, reqPermissionViews,
                responseListener);
        if (nativeAd == null || viewsBound || !(containerView instanceof ViewGroup)) {
            return;
        }
        viewsBound = true;
        List<View> clicks = new ArrayList<>();
        if (clickViews != null) {
            clicks.addAll(clickViews);
        }
        if (creativeViews != null) {
            clicks.addAll(creativeViews);
        }
        nativeAd.bindAdToView(containerView.getContext(), (ViewGroup) containerView, clicks,
                new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        GDTNativeFeedObj.this.onAdExpose();
                    }

                    @Override
                    public void onADClicked() {
                        GDTNativeFeedObj.this.onAdClick();
                    }

                    @Override
                    public void onADError(AdError error) {
                    }
                });
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public void setWinPrice(int winPrice) {
        if (nativeAd != null) {
            nativeAd.sendWinNotification(winPrice);
        }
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
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
