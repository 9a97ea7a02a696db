/*
 * Adapts a Galtedor NativeAdData to the NativeAdView2 contract. Text, image, size and app-info
 * getters read straight from the wrapped ad, and createRootView and createAdView ask it for views.
 * bindClickViews wires the events: it forwards the ad's exposure, click and first
 * download-progress callbacks to the base class's onAdExpose, onAdClick and onStartDownload, then
 * tells the ad which views are on screen. Bidding results flow the other way, as setWinPrice and
 * reportError send win and loss notices to the ad. Lifecycle hooks pass this object to
 * AdTouchHelper, and destroy releases the wrapped ad before the base class.
 */
package com.evveza.ad.partner.galtedor.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.nativ.NativeAdData;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import app.ad.galtedor.GaltedorNativeHelper;
import ad.report2.BidReportBean;

/**
 * Feed ad wrapper around Galtedor NativeAdData. Every accessor tolerates a null nativeAd.
 */
public class MLFeedObj extends NativeAdView2<NativeAdData, View> {

    /**
     * The first bindClickViews on a non-null ad sets this flag, so later binds neither register a
     * second listener nor call onExposed again.
     */
    public boolean listenerRegistered = false;
    public MLFeedObj(NativeAdData obj, AdRequest scope) {

        super(obj, scope);


    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDesc();
    }

    @Override
    public String getBrand() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getActionDescription();
    }

    @Override
    public boolean isWaiting() {
        return true;
    }

    @Override
    public boolean isValid() {
        // Validity depends only on age: the object stays valid while the time since createTime is
        // under the helper's short cache duration, whatever the ad itself reports.
        return System.currentTimeMillis() - createTime < GaltedorNativeHelper.getShortCacheDuration();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // Releases the SDK ad before the base class tears down its own state.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        // The list always has exactly one element, the image URL, even when the ad returns null
        // for it.
        return new ArrayList<String>() {
            {
                add(nativeAd.getImgUrl());
            }
        };
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public int getMaterialWidth() {
        if (nativeAd == null) {
            return 0;
        }
        // Video dimensions win when positive; otherwise the static image size is used, e.g.
        // video_width 0 and imageWidth 720 gives 720.
        return nativeAd.video_width > 0 ? nativeAd.video_width : nativeAd.imageWidth;
    }

    @Override
    public int getMaterialHeight() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.video_height > 0 ? nativeAd.video_height : nativeAd.imageHeight;
    }


    @Override
    public void reportError(int winEcpm, int error, String adnid, BidReportBean biddingReportBean) {
        if (nativeAd != null) {

            // Maps the caller's error code to the SDK loss reason: 0 gives 1, 4 or 2 give 3, and
            // any other code keeps the default 4.
            int lossReason = 4;

            if (error == 0) {
                lossReason = 1;
            } else if (error == 4) {
                lossReason = 3;
            } else if (error == 2) {
                lossReason = 3;
            }

            nativeAd.sendLossNotification(winEcpm, lossReason);
        }
    }

    @Override
    public boolean isLoaded() {
        if (nativeAd == null) {
            return false;
        }
        // True only when the material is taller than it is wide, using the dimensions chosen by
        // the getters above; equal sizes give false.
        return getMaterialWidth() < getMaterialHeight();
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
        return nativeAd.getAdRootView(context);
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
        // The view built on the first call is cached in adView and handed back on later calls.
        if (adView != null) {
            return adView;
        }
        if (nativeAd == null) {
            return null;
        } else {
            return adView = nativeAd.getVideoView(context);
        }
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void bindClickViews(View containerView, View adInfoView
            , View closeView, List<View> clickViews, List<View> creativeViews, List<View> reqPermissionViews, AdResponseListener responseListener) {
        // The base class binds first, even when there is no ad to register on.
        super.bindClickViews(containerView, adInfoView, closeView, clickViews, creativeViews, reqPermissionViews, responseListener);
        if (nativeAd == null) {
            return;
        }

        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;

        // only the first progress update reports the download start
        boolean[] start_download = {true};
        // Only one listener is registered per object. The one-slot array lets the anonymous class
        // clear the flag, because a captured local must stay effectively final while its contents
        // may change. Callbacks other than exposure, click and progress are ignored.
        nativeAd.registerNativeItemListener(new NativeAdData.NativeAdItemListener() {
            @Override
            public void onADExposed() {
                MLFeedObj.this.onAdExpose();
            }
            @Override
            public void onADClicked() {
                MLFeedObj.this.onAdClick();
            }
            @Override
            public void onADClosed() {

            }
            @Override
            public void onProgressUpdate(int progress) {
                if (start_download[0]) {
                    start_download[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayError(int errorCode) {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onCancel() {

            }

        });
        // This call comes after registration, so the listener is in place before the ad is given
        // its container, creative and click views.
        nativeAd.onExposed(containerView, creativeViews, clickViews);

    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is built only for download ads, and the download check runs before the null
        // check.
        if (!isDownload() ) return null;
        if (nativeAd == null) return null;

        YYAdAppInfo info = new YYAdAppInfo(getSlotId(),nativeAd.app_name,nativeAd.publisher
                ,nativeAd.app_version,"");
        HashMap<String,String> map = new HashMap<>();
        if (!TextUtils.isEmpty(nativeAd.permission)){
            // Permissions arrive as one newline-separated string; e.g. two lines A and B become
            // entries mapping A to A and B to B, and blank lines are skipped.
            String[] split = nativeAd.permission.split("\\n");
            for (String s : split) {
                if (TextUtils.isEmpty(s)) continue;
                // Every non-empty permission line is stored under its own key, so no line is lost.
                map.put(s,s);
            }
        }
        info.setPermissionsMap(map);
        info.setPrivacyAgreement(nativeAd.privacy_url);
        // A non-empty info URL takes precedence. The plain-text description is used only when no
        // URL exists, and only then is the introduction flagged as text.
        if (!TextUtils.isEmpty(nativeAd.appinfo_url)){
            info.setIntroduce(nativeAd.appinfo_url);
        }else  if (!TextUtils.isEmpty(nativeAd.appinfo)){
            info.setIntroduceTxt(true);
            info.setIntroduce(nativeAd.appinfo);
        }
        info.setApkSizeBytes(nativeAd.package_size);
        return info;
    }

    @Override
    public void setWinPrice(int win_price) {
        if (nativeAd != null) {
            // Forwards the settled price to the SDK's win notice; nothing is sent when the ad is
            // missing.
            nativeAd.sendWinNotification(win_price);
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
