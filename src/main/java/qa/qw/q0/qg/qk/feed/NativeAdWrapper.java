/*
 * Adapts a NativeAd2 from a third-party API into the feed's NativeAdView2 and FeedAdMetrics
 * contract; nearly every getter forwards to the wrapped ad and returns a fixed default when it is
 * null. Two source checks pick the path. The slot config's cp value "yydsp" keeps bidding, channel
 * type, title, app id and SDK name on the wrapped ad, and any other value sends them to the base
 * class. A source name of "yytsapi" turns off custom view, always-showable and overlay, and forces
 * channel 1. bindClickViews is the link at display time: it calls the base binding, hands the
 * views to the wrapped ad, routes that ad's listener callbacks to the wrapper's own handlers, then
 * attaches the context for shake.
 */
package qa.qw.q0.qg.qk.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;
import app.ads.core.AdSdk;
import app.ad.feed.api.FeedAdMetrics;
import app.media.config.VideoConfig;
import ad.config.AdSlotConfig;
import ad.report2.BidReportBean;
import ad.request.AdRequest;
import ad.response.AdEventListener;
import ad.model.core.AdResponseListener;
import app.sdk.api.core.ad.nativead.NativeAd2;
import app.sdk.api.core.ad.nativead.NativeAdListener2;

/**
 * The nativeAd and adSlot fields read throughout are inherited from NativeAdView2, so this class
 * keeps no state of its own.
 */
public class NativeAdWrapper extends NativeAdView2<NativeAd2, View> implements FeedAdMetrics {

    public NativeAdWrapper(NativeAd2 nativeAd2, AdRequest adRequest) {
        super(nativeAd2, adRequest);
    }

    @Override
    public boolean isValid() {
        // Both conditions must hold, so a missing ad is never valid and a present ad can still
        // report itself invalid.
        return nativeAd != null && nativeAd.isValid();
    }

    @Override
    public boolean isLoaded() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.getSlotType() <= nativeAd.getPrice();
    }

    @Override
    public int getSourceLogoRes() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSourceLogoRes();
    }

    @Override
    public boolean isCached() {
        if (nativeAd == null) {
            return false;
        }
        // The cache is looked up by slot id and source name together, so the same source under
        // another slot gives a separate answer.
        return AdSdk.getApiManager().isCached(getSlotId(), nativeAd.getSourceName());
    }

    @Override
    public boolean isBiddingWin() {
        // Any slot whose cp is not "yydsp", including one whose config chain is incomplete, takes
        // the base class's bidding result.
        if (isNotYydspSource()) {
            return super.isBiddingWin();
        }
        if (nativeAd == null) {
            // For a yydsp slot with no wrapped ad, the result is true.
            return true;
        }
        return nativeAd.isBiddingWin();
    }

    @Override
    public int getPrice() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getPrice();
    }

    @Override
    public int getWinPrice() {
        if (isNotYydspSource()) {
            return super.getWinPrice();
        }
        if (nativeAd == null) {
            // For a yydsp slot with no wrapped ad, the win price defaults to 100 instead of 0.
            return 100;
        }
        return nativeAd.getWinPrice();
    }

    @Override
    public int getSlotType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSlotType();
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getLogoUrl();
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public boolean isCustomView() {
        // A "yytsapi" ad never uses a custom view. The same early false is used by
        // isAlwaysShowable and needsOverlay.
        if (supportsClose()) {
            return false;
        }
        return super.isCustomView();
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public boolean isAlwaysShowable() {
        if (supportsClose()) {
            return false;
        }
        return super.isAlwaysShowable();
    }

    @Override
    public boolean needsOverlay() {
        if (supportsClose()) {
            return false;
        }
        return super.needsOverlay();
    }

    @Override
    public boolean isSupportShake() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isSupportShake();
    }

    @Override
    public int getSortOrder() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSortOrder();
    }

    @Override
    public boolean supportsClose() {
        if (nativeAd == null) {
            return false;
        }
        // The match is exact and case-sensitive: "YYTSAPI" or "yytsapi2" does not count as
        // supporting close.
        return nativeAd.getSourceName().equals("yytsapi");
    }

    @Override
    public int getChannel() {
        if (supportsClose()) {
            // A "yytsapi" source always reports channel 1 and skips the base class value.
            return 1;
        }
        return super.getChannel();
    }

    @Override
    public int getChannelType() {
        if (isNotYydspSource()) {
            return super.getChannelType();
        }
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getChannelType();
    }

    @Override
    public boolean isDestroyed() {
        if (nativeAd == null) {
            return false;
        }
        // Destruction is tracked per slot id, so this reports the slot's state, not only this
        // wrapper's.
        return AdSdk.getApiManager().isDestroyed(getSlotId());
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdStatus(price);
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean bidReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Only code 2 is passed through unchanged; every other code, such as 0 or 5, is reported
        // to the ad as 1.
        if (code == 2) {
            nativeAd.notifyBiddingResult(price, 2, winAd);
        } else {
            nativeAd.notifyBiddingResult(price, 1, winAd);
        }
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
        if (nativeAd == null) {
            return;
        }
        nativeAd.pauseAd();
    }

    @Override
    public int getRank() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getRank();
    }

    @Override
    public int getSourceIconRes() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSourceIconRes();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    @Override
    public void destroy() {
        // The wrapped ad is released before the base class cleanup runs, and base cleanup still
        // runs when there is no wrapped ad.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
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
    public String getAdTitle() {
        if (isNotYydspSource()) {
            return super.getAdTitle();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getAdTitle();
    }

    @Override
    public String getBrand() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            // A new empty list comes back instead of null, so callers can iterate the result
            // directly.
            return new ArrayList<>();
        }
        return nativeAd.getImageUrls();
    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public String getAppId() {
        if (isNotYydspSource()) {
            return super.getAppId();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getAppId();
    }

    @Override
    public String getSdkName() {
        if (isNotYydspSource()) {
            return super.getSdkName();
        }
        if (adSlot != null && adSlot.adContentItem != null && adSlot.adContentItem.adContent != null) {
            return adSlot.adContentItem.adContent.cp;//返回广告是哪个平台的
        }
        return "";
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void bindClickViews(View rootView, View videoContainer, View directDownloadButton, List<View> allClickableViewList, List<View> allImageViewList, List<View> creativeContainers, AdResponseListener responseListener) {
        // The base binding always runs, even when there is no wrapped ad to bind afterwards.
        super.bindClickViews(rootView, videoContainer, directDownloadButton, allClickableViewList, allImageViewList, creativeContainers, responseListener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.bindAdViews(rootView, videoContainer, directDownloadButton,
                allClickableViewList, allImageViewList, creativeContainers, new NativeAdListener2() {
            @Override
            public void onAdExposed() {
                // Exposure reported by the wrapped ad flows into the wrapper's own exposure
                // handling.
                onAdExpose();
            }

            // The click data is copied into the ad's extra before onAdClick so that it is present
            // when the click is handled; any exception is printed and swallowed so the ad's
            // callback never fails.
            @Override
            public void onAdClick() {
                try {
                    if (nativeAd != null) {
                        getAdData().getExtra().clickData = nativeAd.getExtra();
                    }
                    NativeAdWrapper.this.onAdClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdError(int errorCode, String message) {
                NativeAdWrapper.this.onAdError(errorCode, message);
            }

            @Override
            public void onStartDownload() {
                NativeAdWrapper.this.onStartDownload();
            }

            // Download progress, resume and pause callbacks are accepted and ignored; only
            // download start and the tips events are forwarded.
            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onResumeDownload() {

            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadTipsShow() {
                NativeAdWrapper.this.onDownloadTipsShow();
            }

            @Override
            public void onDownloadTipsDismiss() {
                NativeAdWrapper.this.onDownloadTipsDismiss();
            }
        });
        // Shake support is attached last, using the context of the root view that was just bound.
        triggerShake(rootView.getContext());
    }

    private boolean isNotYydspSource() {
        // If any link in adSlot → adContentItem → adContent is missing, the slot is treated as not
        // yydsp and callers fall back to the base class.
        if (adSlot != null && adSlot.adContentItem != null
                && adSlot.adContentItem.adContent != null) {
            AdSlotConfig adSlotConfig = adSlot.adContentItem.adContent;
            // The literal goes on the left, so a null cp just counts as not yydsp.
            return !"yydsp".equals(adSlotConfig.cp);
        }
        return true;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are produced only for download ads, and null is returned when the wrapped ad
        // has none.
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        ApiAppInfo apiAppInfo = nativeAd.getAppInfo();
        if (apiAppInfo == null) {
            return null;
        }
        // The constructor arguments are, in order, cp, app name, author, version name and package
        // name.
        YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(
                apiAppInfo.cp,
                apiAppInfo.appName,
                apiAppInfo.authorName,
                apiAppInfo.versionName,
                apiAppInfo.packageName
        );
        yyAdAppInfo.setPermissionsUrl(apiAppInfo.permissionsUrl);
        Map<String, String> map = apiAppInfo.permissionsMap;
        // The permissions map is set only when present, leaving the YYAdAppInfo default in place
        // otherwise.
        if (map != null) {
            yyAdAppInfo.setPermissionsMap(map);
        }
        yyAdAppInfo.setPrivacyAgreement(apiAppInfo.privacyAgreement);
        // An introduce URL takes priority. Text is used only when the URL is empty, and then the
        // text flag marks it. For example, with both set, the URL is used and the flag stays
        // unset.
        if (!TextUtils.isEmpty(apiAppInfo.introduceUrl)) {
            yyAdAppInfo.setIntroduce(apiAppInfo.introduceUrl);
        } else if (!TextUtils.isEmpty(apiAppInfo.introduceText)) {
            yyAdAppInfo.setIntroduceTxt(true);
            yyAdAppInfo.setIntroduce(apiAppInfo.introduceText);
        }
        yyAdAppInfo.setApkSizeBytes(apiAppInfo.apkSize);
        return yyAdAppInfo;
    }

    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // layouts 230, 232 and 302 use loading style 2, all others style 1
        int loadingStyle = 1;
        switch (getLayout()) {
            case 230:
            case 232:
            case 302:
                loadingStyle = 2;
                break;
            default:
                break;
        }
        // Autoplay follows whether Wi-Fi is connected at the moment the view is created, and is
        // not re-checked later.
        VideoConfig videoConfig = new VideoConfig.VideoConfigBuilder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(loadingStyle)
                .build();
        return nativeAd.createVideoView(context, videoConfig);
    }

    private void triggerShake(Context context) {
        // isSupportShake returns false for a null ad, which guards the nativeAd call. The
        // shakeHandled flag in the ad data's extra stops the context from being bound once shake
        // has been handled.
        if (isSupportShake() && !getAdData().getExtra().shakeHandled) {
            nativeAd.bindContext(context);
        }
    }

    @Override
    public boolean isShown() {
        return true;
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
    public void addView(View markView) {
        AdTouchHelper.onAdClicked(this, markView);
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(markView);
    }

    /**
     * The bid info handed to callers is the wrapped ad's source object, or null without an ad.
     */
    @Override
    public AdEventListener getBidInfo() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdSource();
    }
}
