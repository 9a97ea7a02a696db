/*
 * Adapts one bid from a bid response into the SDK's native-ad model: getters read title,
 * description, images, sizes, landing and deeplink URLs, price and app details off the bound bid
 * (dataBean) and fall back to null or zero when it is absent. Tracking fills macros in the bid's
 * URLs and sends them with getWithTag: impressions on registerViewForInteraction, clicks on
 * performClick, bid win and loss on setPrice and reportEvent, and deeplink, install and download
 * outcomes through the listener objects the getters return. Click macros come from touchListener,
 * so click reporting assumes a touch has been recorded. Prices placed in URLs are RC4-encrypted
 * and URL-safe Base64 encoded.
 */
package com.evveza.thirdparty.api.partener.bx.response;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.core.AdSdk;
import ad.response.BidStrategy;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ads.loader.AdRequest;
import app.ad2.BaseNativeAd;
import app.ad.mediation.bid.response.BidResponse;

/**
 * Methods read two base-class fields: nativeAd, the whole response, used only for its bidId, and
 * dataBean, the chosen bid, which almost every getter and tracker reads.
 */
public class BXApiNativeAdObj extends BaseNativeAd<BidResponse, BidResponse.SeatBid.Bid> {
    private static final String TAG = "BXApiNativeAdObj";
    /**
     * Key passed to YYUtils.encryptWithRC4 in encryptPrice; whatever decrypts the __bid_price__
     * value must use the same key.
     */
    private static final String ENCRYPT_KEY = "YOUR_PRICE_KEY";


    /**
     * Fills click-time macros in a tracking or landing URL and returns the new string; a null
     * input or an unbound bid yields an empty string, not null. Coordinates are cast to int, so a
     * touch at 123.7 becomes "123". The absolute-position macros are always "-999", and __SLD__ is
     * "2" only when the click type is 2, otherwise "0". Every touchListener read assumes it is
     * non-null.
     */
    private String replaceClickMacros(String input) {
        if (input == null || dataBean == null) {
            return "";
        }
        // Both times come from one clock read so the two macros agree: 12345678 ms gives
        // __clk_time__ 12345678 and __clk_time_s__ 12345 after integer division.
        long timeStamp = System.currentTimeMillis();
        long timeStampS = timeStamp / 1000;
        String clickId = fetchedUrl;
        // When fetchedUrl is null the __gdt_click_id__ token is left in the URL unchanged.
        if (clickId != null) {
            input = input.replace("__gdt_click_id__", clickId);
        }
        if (AdSdk.config.debug) {
            String message = "getReplacedUrl clk_x: " + (int) touchListener.getClickX() + "\nclk_y:" + (int) touchListener.getClickY() + "\n clk_up_x:" + (int) touchListener.getUpX() + "\nclk_up_y:" + (int) touchListener.getUpY();
        }

        String sdkConfig = "";
        if (touchListener.getClickType() == 2) {
            sdkConfig = String.valueOf(2);
        }else {
            sdkConfig = String.valueOf(0);
        }

        // __WIDTH__ and __HEIGHT__ here come from touchListener, whereas impression URLs take the
        // size from the request.
        return input.replace("__clk_x__", String.valueOf((int) touchListener.getClickX()))
                .replace("__clk_y__", String.valueOf((int) touchListener.getClickY()))
                .replace("__clk_up_x__", String.valueOf((int) touchListener.getUpX()))
                .replace("__clk_up_y__", String.valueOf((int) touchListener.getUpY()))
                .replace("__clk_abs_x__", "-999")
                .replace("__clk_abs_y__", "-999")
                .replace("__clk_up_abs_x__", "-999")
                .replace("__clk_up_abs_y__", "-999")
                .replace("__clk_time__", timeStamp + "")
                .replace("__clk_time_s__", timeStampS + "")
                .replace("__WIDTH__", touchListener.getWidth() + "")
                .replace("__HEIGHT__", touchListener.getHeight() + "")
                .replace("__SLD__", sdkConfig);
    }

    /**
     * Encrypts a decimal price string and encodes it as URL-safe Base64, which uses '-' and '_'
     * instead of '+' and '/' so the result can sit in a query string. If encryption returns null
     * the literal "0" is sent in its place.
     */
    private String encryptPrice(String price) {
        byte[] bytes = YYUtils.encryptWithRC4(price, ENCRYPT_KEY);
        if (bytes == null) {
            return "0";
        }

        String encryptString = Base64.encodeToString(bytes, Base64.URL_SAFE);

        if (encryptString == null) {
            return null;
        }

        // Without NO_WRAP, Android's Base64 inserts newlines every 76 output characters and at the
        // end, so line breaks and spaces are stripped to keep the value on one URL line.
        return encryptString.replaceAll(" ", "").replaceAll("\n", "");
    }

    /**
     * Rewrites dataBean.landingUrl and deeplinkUrl in place, so getWebUrl, getOpenUrl and
     * getAppDownloadUrl return the substituted values afterwards. The tokens are gone after the
     * first pass, so a later click keeps the first click's coordinates and time, and a null URL
     * becomes an empty string.
     */
    private void replaceClickUrls() {
        if (dataBean == null) {
            return;
        }

        if (AdSdk.config.debug) {
            String clickMessage = "replaceCLickUrls before click: " + dataBean.landingUrl;
            String deepMessage = "replaceCLickUrls before deep: " + dataBean.deeplinkUrl;
        }

        dataBean.landingUrl = replaceClickMacros(dataBean.landingUrl);
        dataBean.deeplinkUrl = replaceClickMacros(dataBean.deeplinkUrl);

        if (AdSdk.config.debug) {
            String clickMessage = "replaceCLickUrls after click: " + dataBean.landingUrl;
            String deepMessage = "replaceCLickUrls after deep: " + dataBean.deeplinkUrl;
        }
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    /**
     * Reports 1 only for a bound ad that isEmptyAd does not flag, 0 otherwise.
     */
    @Override
    public int getMaterialType() {
        if (dataBean != null && !isEmptyAd()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    /**
     * The bid's sourceLogo serves as the icon; getLogoUrl returns null and the logo comes from
     * getLogoResId instead.
     */
    @Override
    public String getIconUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.sourceLogo;
    }

    @Override
    public String getId() {
        // Identifies the ad by the response-level bidId rather than anything on the individual
        // bid; no response gives an empty string.
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.bidId;
    }

    @Override
    public void onAdClose() {

    }

    /**
     * Returns at most one URL. A native ad wins over a banner even when it has no usable image, in
     * which case null is returned instead of falling back to the banner.
     */
    @Override
    public List<String> getImageUrls() {
        if (dataBean == null) {
            return null;
        }

        BidResponse.SeatBid.Bid.NativeAd2 nativeAd = dataBean.nativeAd;
        BidResponse.SeatBid.Bid.BannerImage bannerAd = dataBean.banner;

        if (nativeAd != null) {
            if (nativeAd.images == null || nativeAd.images.size() == 0 || nativeAd.images.get(0) == null) {
                return null;
            }
            // Double-brace initialisation makes an anonymous ArrayList subclass holding only the
            // first image's URL.
            return new ArrayList<String>() {
                {
                    add(nativeAd.images.get(0).imageUrl);
                }
            };
        } else if (bannerAd != null) {
            return new ArrayList<String>() {
                {
                    add(bannerAd.imageUrl);
                }
            };
        }

        return null;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getAdText() {
        return null;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String getPlaceId() {
        return null;
    }


    /**
     * Title and description exist only on native ads, so a banner-only bid gives null here and in
     * getDesc.
     */
    @Override
    public String getTitle() {
        if (dataBean == null) {
            return null;
        }
        BidResponse.SeatBid.Bid.NativeAd2 nativeAd = dataBean.nativeAd;
        if (nativeAd != null) {
            return nativeAd.title;
        }
        return null;
    }

    @Override
    public String getDesc() {
        if (dataBean == null) {
            return null;
        }
        BidResponse.SeatBid.Bid.NativeAd2 nativeAd = dataBean.nativeAd;
        if (nativeAd != null) {
            return nativeAd.desc;
        }
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String formatUrl(String url, long progress, long duration) {
        return null;
    }

    /**
     * Sends each non-empty URL as a GET tagged "eventReport" after filling click macros, so event
     * tracks carry the same coordinates and timestamps as click tracks. Null or empty lists are
     * ignored, and the list itself is not modified.
     */
    public void reportUrls(final List<String> reportUrls) {
        if (reportUrls == null || reportUrls.size() == 0) {
            return;
        }
        for (int i = 0; i < reportUrls.size(); i++) {
            String url = reportUrls.get(i);
            if (!TextUtils.isEmpty(url)) {
                url = replaceClickMacros(url);
                getWithTag(url, "eventReport", getHeaders());
            }
        }
    }

    @Override
    public void bindAdData(BidResponse nativeAd, BidResponse.SeatBid.Bid dataBean, AdRequest apiSlot,
                           BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
    }

    /**
     * Same landingUrl as getWebUrl; after a click both hold the substituted version written by
     * replaceClickUrls.
     */
    @Override
    public String getAppDownloadUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.landingUrl;
    }

    @Override
    public String getWebUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.landingUrl;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.deeplinkUrl;
    }

    /**
     * Returns the bid's wxId, and getFallbackUrl its wxPath, rather than web URLs.
     */
    @Override
    public String getDeepLink() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.wxId;
    }

    @Override
    public String getFallbackUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.wxPath;
    }

    /**
     * Fires impression tracking: every non-empty impTracks URL is filled and sent as a GET tagged
     * "onAdViewExposed", and each call sends all of them again. With no tracks it returns before
     * any encryption work.
     */
    @Override
    public void registerViewForInteraction(View clickView) {
        if (dataBean == null) {
            return;
        }

        if (dataBean.impTracks == null || dataBean.impTracks.size() == 0) {
            return;
        }
        // The price is encrypted once and reused for every track URL.
        String realPrice = dataBean.price + "";
        String priceEncrypt = encryptPrice(realPrice);

        if (AdSdk.config.debug) {
            String message = "realPrice: " + realPrice + " priceEncrypt:" + priceEncrypt + "-end";
        }

        for (int i = 0; i < dataBean.impTracks.size(); i++) {
            String exposureUrl = dataBean.impTracks.get(i);
            if (!TextUtils.isEmpty(exposureUrl)) {

                if (AdSdk.config.debug) {
                    String message = "exposureUrl before: " + exposureUrl;
                }

                // Price macros come from the bid, but __bid_id__ and the size macros come from the
                // request (apiSlot). Example: price 150 gives __bid_price_plain__ "150" and
                // __bid_price__ the encrypted form of "150".
                exposureUrl = exposureUrl.replace("__bid_price__", priceEncrypt)
                        .replace("__bid_price_plain__", "" + dataBean.price)
                        .replace("__bid_id__", apiSlot.extraString)
                        .replace("__WIDTH__", "" + apiSlot.width)
                        .replace("__HEIGHT__", "" + apiSlot.height);

                if (AdSdk.config.debug){
                    String message = "exposureUrl  after: " + exposureUrl;
                }

                getWithTag(exposureUrl, "onAdViewExposed", getHeaders());
            }
        }
    }

    /**
     * Logo, splash logo and default icon come from bundled resources, not from the bid.
     */
    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_baixun;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_baixun;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Width of the first native image, or of the banner when there is no native ad; as in
     * getImageUrls, a native ad without images gives 0 rather than the banner width.
     */
    @Override
    public int getMaterialWidth() {
        if (dataBean == null) {
            return 0;
        }

        BidResponse.SeatBid.Bid.NativeAd2 nativeAd = dataBean.nativeAd;
        BidResponse.SeatBid.Bid.BannerImage bannerAd = dataBean.banner;

        if (nativeAd != null) {
            if (nativeAd.images == null || nativeAd.images.size() == 0 || nativeAd.images.get(0) == null) {
                return 0;
            }
            return nativeAd.images.get(0).width;
        } else if (bannerAd != null) {
            return bannerAd.width;
        }

        return 0;
    }

    /**
     * Mirrors getMaterialWidth for height, with the same native-before-banner order.
     */
    @Override
    public int getMaterialHeight() {
        if (dataBean == null) {
            return 0;
        }

        BidResponse.SeatBid.Bid.NativeAd2 nativeAd = dataBean.nativeAd;
        BidResponse.SeatBid.Bid.BannerImage bannerAd = dataBean.banner;

        if (nativeAd != null) {
            if (nativeAd.images == null || nativeAd.images.size() == 0 || nativeAd.images.get(0) == null) {
                return 0;
            }
            return nativeAd.images.get(0).height;
        } else if (bannerAd != null) {
            return bannerAd.height;
        }

        return 0;
    }

    /**
     * The bid price is returned unchanged as the ecpm; no bid gives 0.
     */
    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        return dataBean.price;
    }

    /**
     * An ad stays usable for 20 minutes (1,200,000 ms) when bridgeSlot.place is 1 or 6 and 30
     * minutes (1,800,000 ms) otherwise, including when bridgeSlot is null, counted from the
     * base-class createTime. Example: created 25 minutes ago, place 6 is expired while place 3 is
     * still valid.
     */
    @Override
    public boolean isValid() {
        long valid;
        if (bridgeSlot != null) {
            if (bridgeSlot.place == 1 || bridgeSlot.place == 6) {
                valid = 20 * 60 * 1000;
            } else {
                valid = 30 * 60 * 1000;
            }
        } else {
            valid = 30 * 60 * 1000;
        }
        return System.currentTimeMillis() - createTime < valid;
    }

    /**
     * Maps clickAction 1, 0 and 3 to behaviors 13, 10 and 14; any other action, or no bid, gives
     * 0.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        } else if (dataBean.clickAction == 1) {
            return 13;
        } else if (dataBean.clickAction == 0) {
            return 10;
        }else if (dataBean.clickAction == 3) {
            return 14;
        }

        return 0;
    }

    /**
     * Reports a lost bid by filling __TYPE__ in noticeUrl with "101" when code is 0 and "106" for
     * any other code, then sending it tagged "biddingFail". The ecpm and ad_source arguments never
     * reach the URL.
     */
    @Override
    public void reportEvent(int ecpm, int code, String ad_source) {
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.noticeUrl)) {
            return;
        }

        if (AdSdk.config.debug) {
            String message = "竞价失败，上保价格: " + ecpm;
        }
        String url = dataBean.noticeUrl.replace("__TYPE__", (code == 0 ? "101" : "106"));

        getWithTag(url, "biddingFail", getHeaders());
    }

    /**
     * The base-class setPrice runs before any early return, so it runs even when no notice can be
     * sent. The win notice reuses noticeUrl but with price macros, carrying the price passed in
     * rather than dataBean.price, both encrypted and plain, plus the request's extraString as
     * __bid_id__.
     */
    @Override
    public void setPrice(int price) {
        super.setPrice(price);
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.noticeUrl)) {
            return;
        }
        String priceValue = price + "";
        String priceEncrypt = encryptPrice(priceValue);

        if (AdSdk.config.debug) {
            String message = "竞价成功，上保价格: " + priceValue + " priceEncrypt:" + priceEncrypt;
        }

        String url = dataBean.noticeUrl.replace("__bid_price__", priceEncrypt)
                .replace("__bid_price_plain__", price + "")
                .replace("__bid_id__", apiSlot.extraString);

        if (AdSdk.config.debug) {
            String message = "biddingSuccess: " + url;
        }
        getWithTag(url, "biddingSuccess", getHeaders());
    }

    /**
     * Builds app details only when the bid has app data, otherwise returns null. Permissions
     * missing a title or description are dropped, and a repeated title keeps the later description
     * because HashMap.put overwrites. The source name is always "bx", and the introduction text is
     * set after construction.
     */
    @Override
    public ApiAppInfo getAppInfo() {
        ApiAppInfo appInfo = null;
        if (dataBean != null && dataBean.app != null) {
            Map<String, String> permissionMap = new HashMap<>();
            if (dataBean.app.appPermissions != null) {
                for (BidResponse.SeatBid.Bid.PermissionItem item : dataBean.app.appPermissions) {
                    if (!TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.desc)) {
                        permissionMap.put(item.title, item.desc);
                    }
                }
            }
            appInfo = new ApiAppInfo("bx", dataBean.app.name, dataBean.app.developerName, dataBean.app.version,
                    dataBean.app.permissionLink, dataBean.app.privacyPolicy, dataBean.app.bundle, permissionMap);
            appInfo.setIntroduceText(dataBean.app.introduce);
        }
        return appInfo;
    }

    /**
     * gdtTrack is a boxed value; checking null before comparing avoids an unboxing
     * NullPointerException, so only an explicit 1 enables direct redirect.
     */
    @Override
    public boolean isDirectRedirect() {
        return dataBean != null && dataBean.app != null && dataBean.app.gdtTrack != null && dataBean.app.gdtTrack == 1;
    }

    /**
     * Creates a new listener on each call; only the three deeplink outcomes report, each through
     * reportUrls so their track URLs also get click macros, and every other callback is a no-op.
     */
    @Override
    public AdStateListener getAdStyle() {
        return new AdStateListener() {//第三方广告监听状态

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDeepLinkFail() {
                //深度链唤醒失败
                if (dataBean == null) return;
                reportUrls(dataBean.deeplinkFailTracks);
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDeepLinkSuccess() {
                //深度链唤醒成功
                if (dataBean == null) return;
                reportUrls(dataBean.deeplinkTracks);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onDeepLinkNotInstalled() {
                //深度链唤醒未安装
                if (dataBean == null) return;
                reportUrls(dataBean.deeplinkNotInstalledTracks);
            }

            @Override
            public void onVideoEnd() {

            }
        };
    }

    /**
     * Returns an install listener whose onStart sends the app's installTracks; it needs the bid's
     * app data, and the other callbacks do nothing.
     */
    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onStart() {
                if (dataBean == null || dataBean.app == null) return;
                reportUrls(dataBean.app.installTracks);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * 创建默认下载监听
     *
     * @return DownloadProgressListener
     */
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        // Every callback in this download-progress listener is empty, so it reports nothing.
        return new DownloadProgressListener() {
            @Override
            public void onProgress(long second, long progress, long duration) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {


            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDeleted() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onAutoStart(boolean auto) {

            }
        };
    }

    /**
     * 创建默认下载监听
     *
     * @return DownloadListener2
     */
    @Override
    public DownloadListener2 getAdTagInfo() {
        // Download start sends app.downloadStartTracks and completion sends app.downloadTracks;
        // both need the bid's app data, while progress, error, prepare and cancel are ignored.
        return new DownloadListener2() {
            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onStartDownload() {
                if (dataBean == null || dataBean.app == null) return;
                reportUrls(dataBean.app.downloadStartTracks);
            }

            @Override
            public void onError(int code, String message) {

            }


            @Override
            public void onPrepared() {

            }

            @Override
            public void onCompleted() {
                if (dataBean == null || dataBean.app == null) return;
                reportUrls(dataBean.app.downloadTracks);
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * Click macros are applied to the landing and deeplink URLs before the base class handles the
     * click, so it finds them already substituted. Click tracks are sent afterwards, each filled
     * with the same macros and tagged "onAdViewClick", and none are sent when the bid or its list
     * is missing.
     */
    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        replaceClickUrls();
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean == null || dataBean.clickTracks == null || dataBean.clickTracks.size() == 0) {
            return;
        }
        for (int i = 0; i < dataBean.clickTracks.size(); i++) {
            String clickUrl = dataBean.clickTracks.get(i);
            if (!TextUtils.isEmpty(clickUrl)) {
                if (AdSdk.config.debug) {
                    String message = "adClick before: " + clickUrl;
                }
                clickUrl = replaceClickMacros(clickUrl);
                if (AdSdk.config.debug) {
                    String message = "adClick after: " + clickUrl;
                }
                getWithTag(clickUrl, "onAdViewClick", getHeaders());
            }
        }
    }

    /**
     * encryptParam, decodeParam, wrapParam, signParam and formatParam all return null, so this ad
     * applies no parameter transformation of its own.
     */
    @Override
    public String encryptParam(String paramString) {
        return null;
    }

    /**
     * The same fixed "bx" is used as the source name in getAppInfo.
     */
    @Override
    public String getAdPackageName() {
        return "bx";
    }

    @Override
    public String decodeParam(String paramString) {
        return null;
    }

    @Override
    public String wrapParam(String ecpm) {
        return null;
    }

    @Override
    public String signParam(String url) {
        return null;
    }

    @Override
    public String formatParam(String paramString, int site) {
        return null;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }


}
