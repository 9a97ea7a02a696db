/*
 * Adapts one platform SDK native ad to the app's feed ad contract, forwarding most getters and
 * lifecycle calls to the wrapped ad and returning empty, zero or fixed defaults when it is null.
 * For slots whose cp is "yydsp", the title, app id, win price, channel type and bidding result
 * come from the wrapped ad; for any other cp the superclass supplies them. bindClickViews ties the
 * two together: it binds the views on the wrapped ad, routes its exposure, click, error and
 * download-tip events back into this object's handlers, and then may bind a context for shake.
 */
package app.ad.feed.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AdTouchHelper;
import app.ad.core.base.NativeAdView2;
import ad.model.core.AdResponseListener;
import ad.request.AdRequest;
import app.ad.feed.api.FeedAdMetrics;
import ad.report2.BidReportBean;
import app.ads.core.AdSdk;
import app.media.config.VideoConfig;
import ad.response.AdEventListener;
import app.sdk.api.core.ad.nativead.NativeAdListener2;

/**
 * The loader creates one instance per SDK ad; the wrapped ad sits in the inherited nativeAd field
 * and the request in adSlot.
 */
public class NativeFeedAd extends NativeAdView2<app.sdk.api.core.ad.nativead.NativeAd2, View> implements FeedAdMetrics {

    public NativeFeedAd(app.sdk.api.core.ad.nativead.NativeAd2 nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    // true unless the slot's cp is "yydsp"
    private boolean isThirdPartySource() {
        // A slot with no request, content item or content is treated as third-party, so the
        // superclass values are used.
        if (adSlot == null || adSlot.adContentItem == null || adSlot.adContentItem.adContent == null) {
            return true;
        }
        return !"yydsp".equals(adSlot.adContentItem.adContent.cp);
    }

    /**
     * Like several overrides below, this returns a constant instead of asking the wrapped ad.
     */
    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public View getAdContainer() {
        return null;
    }

    @Override
    public View getCoverView() {
        return null;
    }

    @Override
    public void setAdStatus(int status) {
        if (nativeAd == null) return;
        nativeAd.setAdStatus(status);
    }

    @Override
    public String getAdTitle() {
        // The getters below share this pattern: third-party slots defer to the superclass, while
        // "yydsp" slots read the wrapped ad and fall back to "" when it is null.
        return isThirdPartySource() ? super.getAdTitle() : nativeAd == null ? "" : nativeAd.getAdTitle();
    }

    @Override
    public String getAppId() {
        return isThirdPartySource() ? super.getAppId() : nativeAd == null ? "" : nativeAd.getAppId();
    }

    @Override
    public int getWinPrice() {
        // With no wrapped ad, a "yydsp" slot reports a win price of 100, the same fallback that
        // getChannelType uses.
        return isThirdPartySource() ? super.getWinPrice() : nativeAd == null ? 100 : nativeAd.getWinPrice();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getBrand() {
        return nativeAd == null ? "" : nativeAd.getButtonText();
    }

    @Override
    public String getMarketingUrl() {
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
    public int getChannelType() {
        return isThirdPartySource() ? super.getChannelType() : nativeAd == null ? 100 : nativeAd.getChannelType();
    }

    @Override
    public void reportError(int price, int code, String winAd, BidReportBean biddingReportBean) {
        if (nativeAd == null) return;
        // Bidding code 2 is passed on unchanged; any other code, for example 0 or 3, is sent to
        // the wrapped ad as 1.
        if (code == 2) {
            nativeAd.notifyBiddingResult(price, 2, winAd);
        } else {
            nativeAd.notifyBiddingResult(price, 1, winAd);
        }
    }

    @Override
    public List<String> getImageUrls() {
        // A missing ad yields a new empty list, so callers can iterate without a null check.
        return nativeAd == null ? new ArrayList<>() : nativeAd.getImageUrls();
    }

    @Override
    public boolean isSupportShake() {
        return nativeAd == null ? false : nativeAd.isSupportShake();
    }

    private void shakeIfSupported(Context context) {
        // Runs only when the wrapped ad supports shake and the ad's extra data is not yet marked
        // shakeable; isSupportShake being true also means nativeAd is non-null.
        if (isSupportShake() && !getAdData().getExtra().shakeable) {
            nativeAd.bindContext(context);
        }
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public boolean isValid() {
        return nativeAd == null ? false : nativeAd.isValid();
    }

    @Override
    public boolean isShown() {
        return true;
    }

    @Override
    public boolean isDestroyed() {
        // Destroyed and cached state are held by the SDK manager and looked up by this ad's slot
        // id; the cached check is also keyed by the wrapped ad's cp.
        return nativeAd == null ? false : AdSdk.getApiManager().isDestroyed(getSlotId());
    }

    @Override
    public boolean isCached() {
        return nativeAd == null ? false : AdSdk.getApiManager().isCached(getSlotId(), nativeAd.getCp());
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public String getSdkName() {
        // When the source is not third-party, the slot chain is non-null and cp equals "yydsp", so
        // that string is the name returned.
        return isThirdPartySource() ? super.getSdkName() :
                adSlot == null || adSlot.adContentItem == null
                        || adSlot.adContentItem.adContent == null ?
                "" : adSlot.adContentItem.adContent.cp;
    }
    @Override
    public View createAdView(Context context) {
        if (nativeAd == null) return null;
        int layout = getLayout();
        int loadingStyle = 1;
        // Layouts 230, 232 and 302 get loading style 2 and all others get style 1; layout 231, for
        // example, gives 1.
        if (layout == 230
                || layout == 232
                || layout == 302) {
            loadingStyle = 2;
        }
        // Autoplay follows the Wi-Fi state at the moment the view is created, not later changes.
        VideoConfig videoConfig = new VideoConfig.VideoConfigBuilder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(loadingStyle)
                .build();
        return nativeAd.createVideoView(context, videoConfig);
    }

    @Override
    public boolean isLoaded() {
        // Counts as loaded when the price is at least the slot type value: slot type 50 with price
        // 60 gives true, and price 40 gives false.
        return
                nativeAd == null ? false : nativeAd.getSlotType() <= nativeAd.getPrice();
    }

    @Override
    public boolean isBiddingWin() {
        // A missing wrapped ad on a "yydsp" slot counts as a bidding win.
        return isThirdPartySource() ? super.isBiddingWin() : nativeAd == null ? true : nativeAd.isBiddingWin();
    }

    @Override
    public void notifyAdShow() {
        // AdTouchHelper is notified first, even when there is no wrapped ad to resume.
        AdTouchHelper.onAdStart(this);

        if (nativeAd == null) return;
        nativeAd.resumeAd();
    }

    @Override
    public void addView(View root) {
        AdTouchHelper.onAdClicked(this, root);

        if (nativeAd == null) return;
        nativeAd.recordImpression(root);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);

        if (nativeAd == null) return;
        nativeAd.resumeAd();
    }
    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void destroy() {
        // The wrapped ad is released before the superclass tears down its own state.
        if (nativeAd != null) nativeAd.onDestroy();
        super.destroy();
    }

    @Override
    public void pause() {
        if (nativeAd == null) return;
        nativeAd.onPause();
    }

    @Override
    public void resume() {
        if (nativeAd == null) return;
        nativeAd.onResume();
    }

    @Override
    public int getPrice() {
        return nativeAd == null ? 0 : nativeAd.getPrice();
    }
    @Override
    public int getRank() {
        return nativeAd == null ? 0 : nativeAd.getRank();
    }

    @Override
    public int getSlotType() {
        return nativeAd == null ? 0 : nativeAd.getSlotType();
    }

    @Override
    public AdEventListener getBidInfo() {
        return nativeAd == null ? null : nativeAd.getAdSource();
    }

    @Override
    public int getSortOrder() {
        return nativeAd == null ? 0 : nativeAd.getSortOrder();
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
    public YYAdAppInfo getAppInfo() {
        // App info exists only for download ads whose SDK ad carries app info; otherwise the
        // result is null.
        if (!isDownload()) return null;
        if (nativeAd == null) return null;
        ApiAppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo == null) return null;
        YYAdAppInfo info = new YYAdAppInfo(appInfo.cp, appInfo.appName, appInfo.authorName, appInfo.versionName, appInfo.packageName);
        info.setPermissionsUrl(appInfo.permissionsUrl);
        // The permissions map is copied only when present, and stays unset otherwise.
        if (appInfo.permissionsMap != null) info.setPermissionsMap(appInfo.permissionsMap);
        info.setPrivacyAgreement(appInfo.privacyAgreement);
        // An introduce URL takes precedence over introduce text; text goes into the same field,
        // flagged by setIntroduceTxt(true), and when neither is present nothing is set.
        if (!TextUtils.isEmpty(appInfo.introduceUrl)) {
            info.setIntroduce(appInfo.introduceUrl);
        } else if (!TextUtils.isEmpty(appInfo.introduceText)) {
            info.setIntroduceTxt(true);
            info.setIntroduce(appInfo.introduceText);
        }
        info.setApkSizeBytes(appInfo.apkSize);
        return info;
    }

    @Override
    public void bindClickViews(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdResponseListener listener) {
        // The superclass binds first; a missing ad skips the SDK binding and also the shake step
        // at the end.
        super.bindClickViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null) return;
        // Exposure, click, error and download-tip callbacks are forwarded to this object's
        // handlers; download progress and completion are ignored.
        nativeAd.bindAdViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList,
                new NativeAdListener2() {
                    @Override
                    public void onAdExposed() {
                        NativeFeedAd.this.onAdExpose();
                    }

                    @Override
                    public void onAdClick() {
                        // Exceptions from click handling are caught and printed so they do not
                        // propagate back into the SDK callback.
                        try {
                            if (nativeAd != null) {
                                // Click status is copied before onAdClick so that handler can
                                // read it.
                                getAdData().getExtra().clickStatus = nativeAd.getClickStatus();
                            }
                            NativeFeedAd.this.onAdClick();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onDownloadCompleted() {

                    }

                    @Override
                    public void onDownloadProgress(int progress) {

                    }

                    // The listener has no install event; kept as the first commit wrote it.
                    public void onInstallFinish() {

                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        NativeFeedAd.this.onAdError(code, msg);
                    }

                    @Override
                    public void onStartDownload() {
                        NativeFeedAd.this.onStartDownload();
                    }

                    @Override
                    public void onDownloadTipsDismiss() {
                        NativeFeedAd.this.onDownloadTipsDismiss();
                    }

                    @Override
                    public void onDownloadTipsShow() {
                        NativeFeedAd.this.onDownloadTipsShow();
                    }
                });
        // rootView must be non-null here, because its context is read for the shake binding.
        shakeIfSupported(rootView.getContext());
    }
}
