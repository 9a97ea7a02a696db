/*
 * Wraps one SDK native ad (nativeAd) together with the request that produced it (adSlot), so the
 * feed layer can read its creative fields, render it and report bidding and lifecycle events
 * through the NativeAdView2 and FeedAdMetrics contracts. Most getters forward to nativeAd and fall
 * back to a fixed default when it is null. Title, channel type, win price, app id, bidding result
 * and SDK name come from nativeAd only when the request's content source is "yydsp", and otherwise
 * from the superclass. Ads whose SDK source name is "yytsapi" report supportsClose, which forces
 * channel 1, turns off custom view, always-showable and overlay handling, and makes them rank by
 * eCPM. bindClickViews hooks the SDK's click, exposure and download callbacks back into the base
 * class and then may bind shake detection.
 */
package app.ads.core.platform.feed.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdSdk;
import app.media.config.VideoConfig;
import ad.response.AdEventListener;
import app.sdk.api.core.ad.nativead.NativeAd2;
import app.sdk.api.core.ad.nativead.NativeAdListener2;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;
import ad.model.core.AdResponseListener;
import app.ad.feed.api.FeedAdMetrics;
import ad.report2.BidReportBean;

public class NativeAdAdapter extends NativeAdView2<NativeAd2, View> implements FeedAdMetrics {
    public NativeAdAdapter(NativeAd2 nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Binds shake detection to the given context. It is skipped when the ad cannot shake or when
     * the ad data's extra already has shakeBound set; this method only reads that flag and never
     * sets it.
     */
    private void triggerShakeIfSupported(Context context) {
        if (!isSupportShake() || getAdData().getExtra().shakeBound) {
            return;
        }
        nativeAd.bindContext(context);
    }

    /**
     * Returns true whenever the request chain is incomplete (adSlot, its content item or its
     * content is null), so a missing request falls back to the superclass values. Otherwise it
     * returns true unless the content source cp is exactly "yydsp"; calling equals on the literal
     * keeps a null cp counted as non-yydsp.
     */
    private boolean isNotYydspSource() {
        if (adSlot == null || adSlot.adContentItem == null || adSlot.adContentItem.adContent == null) {
            return true;
        }
        return !"yydsp".equals(adSlot.adContentItem.adContent.cp);
    }

    @Override
    public String getAdTitle() {
        // A yydsp request uses the SDK title, and gets an empty string when there is no SDK ad.
        return isNotYydspSource() ? super.getAdTitle() : (nativeAd == null ? "" : nativeAd.getAdTitle());
    }

    @Override
    public String getBrand() {
        // The brand is taken from the SDK's button text, and is empty when there is no SDK ad.
        return nativeAd == null ? "" : nativeAd.getButtonText();
    }

    @Override
    public int getChannel() {
        // Close-capable ads report channel 1 regardless of what the superclass would return.
        if (supportsClose()) {
            return 1;
        }
        return super.getChannel();
    }

    @Override
    public int getChannelType() {
        // Non-yydsp sources defer to the superclass; a yydsp request with no SDK ad yields 100.
        return isNotYydspSource() ? super.getChannelType() :
                (nativeAd == null ? 100 : nativeAd.getChannelType());
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Code 2 is passed through as loss reason 2, and every other code, including zero or
        // negative ones, collapses to reason 1 before the SDK is told of the lost auction, the
        // price and the winner.
        if (code == 2) {
            nativeAd.notifyLose(price, 2, winAd);
        } else {
            nativeAd.notifyLose(price, 1, winAd);
        }
    }

    @Override
    public boolean isDestroyed() {
        if (nativeAd == null) {
            return false;
        }
        return AdSdk.getApiManager().isSourceSupported(getSlotId());
    }

    @Override
    public boolean isCustomView() {
        if (supportsClose()) {
            return false;
        }
        // Requests on the slot id "yueyoukuaiyingyong" never use a custom view, the same as
        // close-capable ads.
        if ("yueyoukuaiyingyong".equals(getSlotId())) {
            return false;
        }
        return super.isCustomView();
    }

    @Override
    public boolean isShowing() {
        // That same slot id is never reported as showing; for every other slot, AdTouchHelper
        // decides whether default pass applies to this ad.
        if ("yueyoukuaiyingyong".equals(getSlotId())) {
            return false;
        }
        return AdTouchHelper.isDefaultPass(this);
    }

    @Override
    public String getSdkName() {
        if (isNotYydspSource()) {
            return super.getSdkName();
        }

        // This point is reached only for a yydsp source, so the SDK name reported is the content's
        // cp value itself.
        if (adSlot != null && adSlot.adContentItem != null && adSlot.adContentItem.adContent != null) {
            return adSlot.adContentItem.adContent.cp;
        }
        return "";
    }

    @Override
    public boolean isAlwaysShowable() {
        if (supportsClose()) {
            return false;
        }
        return super.isAlwaysShowable();
    }

    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) {
            return null;
        }

        // Layouts 230, 232 and 302 get loading style 2, and every other layout gets style 1. For
        // example, layout 232 gives 2 and layout 231 gives 1.
        int loadingStyle = (getLayout() == 230
                || getLayout() == 232
                || getLayout() == 302)
                ? 2
                : 1;

        // Autoplay is decided once, from the Wi-Fi state at the moment the view is built.
        VideoConfig videoConfig = new VideoConfig.VideoConfigBuilder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(loadingStyle)
                .build();

        return nativeAd.createVideoView(context, videoConfig);
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the base class tears down its own state.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info exists only for download ads that have an SDK ad. The result is null otherwise,
        // and also when the SDK returns no app info.
        if (isDownload() && nativeAd != null) {
            ApiAppInfo apiAppInfo = nativeAd.getAppInfo();
            if (apiAppInfo == null) {
                return null;
            }
            YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(apiAppInfo.cp, apiAppInfo.appName, apiAppInfo.authorName, apiAppInfo.versionName, apiAppInfo.packageName);
            yyAdAppInfo.setPermissionsUrl(apiAppInfo.permissionsUrl);
            // A null permissions map is not passed on, so the target keeps whatever it already
            // holds.
            if (apiAppInfo.permissionsMap != null) {
                yyAdAppInfo.setPermissionsMap(apiAppInfo.permissionsMap);
            }
            yyAdAppInfo.setPrivacyAgreement(apiAppInfo.privacyAgreement);
            // An introduce URL takes precedence over introduce text. Only the text path sets the
            // introduce-as-text flag, and when both are empty neither value is set.
            if (!TextUtils.isEmpty(apiAppInfo.introduceUrl)) {
                yyAdAppInfo.setIntroduce(apiAppInfo.introduceUrl);
            } else if (!TextUtils.isEmpty(apiAppInfo.introduceText)) {
                yyAdAppInfo.setIntroduceTxt(true);
                yyAdAppInfo.setIntroduce(apiAppInfo.introduceText);
            }
            yyAdAppInfo.setApkSizeBytes(apiAppInfo.apkSize);
            return yyAdAppInfo;
        }
        return null;
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // Without an SDK ad a new empty list is returned, so callers can iterate without a null
        // check.
        return nativeAd == null ? new ArrayList<>() : nativeAd.getImageUrls();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return nativeAd == null ? "" : nativeAd.getLogoUrl();
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public boolean isSupportShake() {
        // Shake support is false without an SDK ad; this gates triggerShakeIfSupported.
        return nativeAd == null ? false : nativeAd.isSupportShake();
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }
    @Override
    public boolean isValid() {
        // Validity is delegated to the SDK, and is false when there is no SDK ad.
        return nativeAd == null ? false : nativeAd.isValid();
    }
    @Override
    public boolean isShown() {
        return true;
    }

    @Override
    public boolean supportsClose() {
        // Close support depends only on the SDK source name being "yytsapi"; a null source name
        // gives false.
        return nativeAd == null ? false : "yytsapi".equals(nativeAd.getSourceName());
    }
    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public int getWinPrice() {
        // Non-yydsp sources use the superclass price; a yydsp request with no SDK ad yields 100.
        return isNotYydspSource() ? super.getWinPrice() :
                (nativeAd == null ? 100 : nativeAd.getWinPrice());
    }

    @Override
    public boolean needsOverlay() {
        if (supportsClose()) {
            return false;
        }
        return super.needsOverlay();
    }
    @Override
    public void addView(View targetView) {
        AdTouchHelper.onAdClicked(this, targetView);
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(targetView);
    }
    @Override
    public int getPrice() {
        return nativeAd == null ? 0 : nativeAd.getPrice();
    }
    @Override
    public View getAdContainer() {
        return null;
    }
    @Override
    public String getMarketingUrl() {
        return null;
    }
    @Override
    public AdEventListener getBidInfo() {
        return nativeAd == null ? null : nativeAd.getAdSource();
    }
    @Override
    public void notifyAdShow() {
        // The touch helper is notified of the start even when there is no SDK ad; only the SDK
        // resume is skipped.
        AdTouchHelper.onAdStart(this);
        if (nativeAd == null) {
            return;
        }
        nativeAd.resumeAd();
    }
    @Override
    public int getSortOrder() {
        return nativeAd == null ? 0 : nativeAd.getSortOrder();
    }
    @Override
    public int getSlotType() {
        return nativeAd == null ? 0 : nativeAd.getSlotType();
    }
    @Override
    public boolean isBiddingWin() {
        // A yydsp request with no SDK ad counts as a bidding win.
        return isNotYydspSource() ? super.isBiddingWin() :
                (nativeAd == null ? true : nativeAd.isBiddingWin());
    }
    @Override
    public int getSourceLogoRes() {
        return nativeAd == null ? 0 : nativeAd.getSourceLogoRes();
    }

    @Override
    public int getSourceIconRes() {
        return nativeAd == null ? 0 : nativeAd.getSourceIconRes();
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
        if (nativeAd == null) {
            return;
        }
        nativeAd.resumeAd();
    }
    @Override
    public void setAdStatus(int status) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdStatus(status);
    }
    @Override
    public int getRank() {
        if (nativeAd == null) {
            return 0;
        }
        // Ads from yytsapi rank by their eCPM (an eCPM of 350 gives rank 350), while other sources
        // use the SDK's own rank.
        if ("yytsapi".equals(nativeAd.getSourceName())) {
            return nativeAd.getEcpm();
        }
        return nativeAd.getRank();
    }
    @Override
    public boolean isLoaded() {
        if (nativeAd == null) return false;
        return nativeAd.getSlotType() <= nativeAd.getPrice();
    }

    @Override
    public String getAppId() {
        // A yydsp request takes the SDK app id, with an empty string when there is no SDK ad.
        return isNotYydspSource() ? super.getAppId() : (nativeAd == null ? "" : nativeAd.getAppId());
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void bindClickViews(View adView, View videoView, View clickView, List<View> creativeViews,
                               List<View> splashViews, List<View> downloadViews, AdResponseListener listener) {
        // The base class binds the views first, even when nativeAd is null. Only after that is the
        // SDK given the same views, with a listener that forwards its events to this adapter.
        super.bindClickViews(adView, videoView, clickView, creativeViews, splashViews, downloadViews, listener);
        if (nativeAd == null) {
            return;
        }

        NativeAdListener2 nativeAdListener = new NativeAdListener2() {
            @Override
            public void onAdClick() {
                // The SDK's bid mode is copied into the ad data's extra before the base click
                // handling runs, so that handling sees it. Any exception is printed and swallowed
                // so that it does not propagate into the SDK's callback.
                try {
                    if (nativeAd != null) {
                        getAdData().getExtra().bidMode = nativeAd.getBidMode();
                    }
                    NativeAdAdapter.this.onAdClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAdError(int code, String message) {
                NativeAdAdapter.this.onAdError(code, message);
            }

            @Override
            public void onAdExposed() {
                NativeAdAdapter.this.onAdExpose();
            }

            @Override
            public void onStartDownload() {
                NativeAdAdapter.this.onStartDownload();
            }

            // Download progress and completion events are received but not forwarded.
            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadCompleted() {
            }

            // The listener has no failed-download event; kept as the first commit wrote it.
            public void onDownloadFailed() {
            }

            @Override
            public void onDownloadTipsDismiss() {
                NativeAdAdapter.this.onDownloadTipsDismiss();
            }

            @Override
            public void onDownloadTipsShow() {
                NativeAdAdapter.this.onDownloadTipsShow();
            }
        };

        nativeAd.bindAdViews(adView, videoView, clickView, creativeViews, splashViews, downloadViews, nativeAdListener);

        // Shake is bound only after the SDK has the views, using the root ad view's context, so
        // adView must be non-null here.
        triggerShakeIfSupported(adView.getContext());

    }

    @Override
    public void resume() {
        if (nativeAd== null) {
            return;
        }
        nativeAd.onResume();
    }
    @Override
    public boolean isCached() {
        // The cached state is looked up through the API manager by slot id and SDK source name.
        if (nativeAd == null) {
            return false;
        }
        return AdSdk.getApiManager().isCachedFor(getSlotId(),  nativeAd.getSourceName());
    }
}
