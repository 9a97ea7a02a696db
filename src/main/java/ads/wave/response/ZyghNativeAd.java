/*
 * Turns the first bid of a parsed wave response into the SDK's native ad. bindAdData stores the
 * response, material, slots and headers through the base class and parses the creative JSON. The
 * getters then read dataBean and creative, choosing image, video, cover and expiry by template
 * code. Impression, click, play, download, install and close callbacks each send the matching
 * tracking URL list of ads.get(0) as tagged GETs, with the price macro replaced by an
 * AES-encrypted price. Win and loss notices go out from setPrice and reportEvent according to the
 * bid's noticeType.
 */
package ads.wave.response;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad2.BaseNativeAd;
import app.ads.loader.AdRequest;
import app.ads.sdk.core.source.wave.response.AdResponse;
import ad.response.BidStrategy;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;

public class ZyghNativeAd extends BaseNativeAd<AdResponse, AdResponse.AdContent> {

    /**
     * Parsed from dataBean.creativeContent in bindAdData and null until then. Every getter that
     * reads it falls back to an empty string, an empty list, null or 0.
     */
    public AdResponse.AdCreative creative;

    public final int modeTriple = 3;
    public final int modeQuad = 4;
    /**
     * Template codes matched against dataBean.template. 203 and 204 count as video material, while
     * 100, 201 and 202 have no cover, video URL or expiry.
     */
    public final int typeDefault = 100;
    public final int typeFeed = 201;
    public final int typeBanner = 202;
    public final int typeVideo = 203;
    public final int typeDraw = 204;

    public final int modeSingle = 1;
    public final int modeDouble = 2;

    @Override
    public void bindAdData(AdResponse nativeAd, AdResponse.AdContent dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
        // Parses the creative JSON of the material passed in. Gson returns null for a null
        // creativeContent, so creative then stays null.
        this.creative = Util.Gson.fromJson(dataBean.creativeContent, AdResponse.AdCreative.class);
    }

    /**
     * Key for encryptPrice, read from the slot's secret_key extra. When it is null or empty,
     * encryptPrice returns "" and the price macro is replaced with nothing.
     */
    public String getSecretKey() {
        return apiSlot.getExtra("secret_key");
    }

    // Uses the given price only for bidding slots, otherwise the slot's bid floor
    private String replaceBiddingPrice(String url, int eCPM) {
        return url.replace("__BIDDING_PRICE__", encryptPrice(String.valueOf(apiSlot.bidding ? eCPM : apiSlot.bidFloor), getSecretKey()));
    }

    /**
     * Used for win and loss notices. Unlike replaceBiddingPrice, it always encrypts the given
     * price and ignores bidding and bidFloor. It fills __TYPE__ with the caller's flag: "1" from
     * setPrice, "2" from reportEvent.
     */
    private String replaceBiddingPlaceholders(String url, int eCPM, String winner) {
        return url
                .replace("__BIDDING_PRICE__", encryptPrice(String.valueOf(eCPM), getSecretKey()))
                .replace("__TYPE__", winner);
    }

    // AES-encrypts the price with the slot key and returns it as URL-safe Base64
    private String encryptPrice(String price, String key) {
        // Returns "" instead of throwing, so callers substitute an empty macro. AES rejects keys
        // whose UTF-8 length is not 16, 24 or 32 bytes, and that failure also ends in the catch
        // with "".
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(key)) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
            // Prices come from String.valueOf of an int, so the bytes are plain ASCII digits
            // whatever the default charset is.
            byte[] result = cipher.doFinal(price.getBytes());
            return Base64.encodeToString(result, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only onClose and onVideoEnd send anything. Each takes its URL list from the first bid's
     * tracking, substitutes the price through resolveUrl, skips URLs that come out empty and sends
     * the rest with getWithTag.
     */
    @Override
    public AdStateListener getAdStyle() {
        return new AdStateListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                // Nothing is sent until bindAdData has stored a response whose first bid is
                // present.
                if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
                    return;
                }
                // Closing the ad sends the uninstall tracking URLs, tagged onAppUninstallByScheme.
                List<String> uninstallList = nativeAd.ads.get(0).tracking.uninstallUrls;
                if (uninstallList == null) {
                    return;
                }
                for (String original : uninstallList) {
                    String url = resolveUrl(ZyghNativeAd.this, original, getPrice());
                    if (TextUtils.isEmpty(url)) continue;
                    getWithTag(url, "onAppUninstallByScheme", getHeaders());
                }
            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onVideoEnd() {
                if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
                    return;
                }
                // The end of the video sends the install tracking URLs, tagged
                // onAppInstallByScheme.
                List<String> installList = nativeAd.ads.get(0).tracking.installUrls;
                if (installList == null) {
                    return;
                }
                for (String original : installList) {
                    String url = resolveUrl(ZyghNativeAd.this, original, getPrice());
                    if (TextUtils.isEmpty(url)) continue;
                    getWithTag(url, "onAppInstallByScheme", getHeaders());
                }
            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadFinish() {

            }

            @Override
            public void onInstallFinish() {

            }
        };
    }

    /**
     * Only onPlay and onFinish report, sending playStartTrackUrls and playEndTrackUrls in turn.
     * The auto flag of onPlay is not read.
     */
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onProgress(long second, long progress, long duration) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onPlay(boolean auto) {
                if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
                    return;
                }
                List<String> playList = nativeAd.ads.get(0).tracking.playStartTrackUrls;
                if (playList == null) {
                    return;
                }
                for (String original : playList) {
                    String url = resolveUrl(ZyghNativeAd.this, original, getPrice());
                    if (TextUtils.isEmpty(url)) continue;
                    getWithTag(url, "onPlay", getHeaders());
                }
            }

            @Override
            public void onFinish() {
                if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
                    return;
                }
                List<String> finishList = nativeAd.ads.get(0).tracking.playEndTrackUrls;
                if (finishList == null) {
                    return;
                }
                for (String original : finishList) {
                    String url = resolveUrl(ZyghNativeAd.this, original, getPrice());
                    if (TextUtils.isEmpty(url)) continue;
                    getWithTag(url, "onFinish", getHeaders());
                }
            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onDeleted() {

            }
        };
    }

    /**
     * Static bridge that the anonymous listeners call with the outer instance. It only delegates
     * to replaceBiddingPrice, so their price macro follows the same rule as clicks and
     * impressions.
     */
    public static String resolveUrl(ZyghNativeAd zyghNativeAd, String original, int price) {
        return zyghNativeAd.replaceBiddingPrice(original, price);
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * Paired with getMaterialHeight: templates 201 and 203 give width 1 and height 2, and every
     * other template gives width 2 and height 1. For example, a banner (202) reports 2 by 1.
     */
    @Override
    public int getMaterialWidth() {
        if (dataBean == null) {
            return 0;
        }
        if (dataBean.template != typeFeed && dataBean.template != typeVideo) {
            return 2;
        }
        return 1;
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // Base click handling runs first, and then the click tracking URLs of the first bid are
        // sent, tagged onAdViewClick.
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
            return;
        }
        List<String> clickList = nativeAd.ads.get(0).tracking.clickUrls;
        if (clickList == null) {
            return;
        }
        for (String original : clickList) {
            String url = replaceBiddingPrice(original, getPrice());
            if (TextUtils.isEmpty(url)) continue;
            getWithTag(url, "onAdViewClick", getHeaders());
        }
    }

    @Override
    public String formatUrl(String url, long progress, long duration) {
        return null;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    /**
     * Sends impressUrls each time it is called. The view argument is not read, and nothing here
     * records that the impression was already sent.
     */
    @Override
    public void registerViewForInteraction(View view) {
        if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
            return;
        }
        List<String> exposeList = nativeAd.ads.get(0).tracking.impressUrls;
        if (exposeList == null) {
            return;
        }
        for (String original : exposeList) {
            String url = replaceBiddingPrice(original, getPrice());
            if (TextUtils.isEmpty(url)) continue;
            getWithTag(url, "onAdViewExposed", getHeaders());
        }
    }

    @Override
    public ApiAppInfo getAppInfo() {
        // App details come straight from dataBean. The first argument is always empty and the map
        // is always a new empty one.
        return dataBean == null ? null : new ApiAppInfo("", dataBean.appName, dataBean.developer, dataBean.appVersion, dataBean.permissionDescUrl, dataBean.privacyPolicyUrl, dataBean.packageName, new HashMap<String, String>());
    }

    /**
     * Maps deliveryType to a behavior code: 4 gives 14, 3 gives 13, 2 gives 11, and any other
     * value, including 0 or 1, gives 10. With no material the result is 0.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        } else {
            if (dataBean.deliveryType == 4) {
                return 14;
            } else if (dataBean.deliveryType == 3) {
                return 13;
            } else if (dataBean.deliveryType == 2) {
                return 11;
            } else {
                return 10;
            }
        }
    }

    @Override
    public String getDeepLink() {
        // Returns the mini-app id, while getFallbackUrl returns the mini-app path and getOpenUrl
        // returns dataBean.deepLink.
        return dataBean == null ? null : dataBean.weChatMiniAppId;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public String getFallbackUrl() {
        return dataBean == null ? null : dataBean.weChatMiniAppPath;
    }

    @Override
    public String getWebUrl() {
        // getWebUrl returns downloadUrl, whereas getAppDownloadUrl returns landingPage.
        return dataBean == null ? null : dataBean.downloadUrl;
    }

    @Override
    public int getEcpm() {
        if (nativeAd == null) {
            return 0;
        }
        // The first bid's price as sent in the response. The trackers use getPrice() instead.
        return nativeAd.ads.get(0).price;
    }

    @Override
    public String getId() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.requestId;
    }

    @Override
    public String getTitle() {
        return creative == null ? "" : creative.title;
    }

    @Override
    public String getDesc() {
        return creative == null ? "" : creative.description;
    }

    @Override
    public String getIconUrl() {
        return creative == null ? "" : creative.icon;
    }

    @Override
    public List<String> getImageUrls() {
        // For templates other than 203 and 204, creative.url is returned as the single image.
        // Without material, creative or url, the result is an empty list, never null.
        if (dataBean != null && creative != null && creative.url != null && dataBean.template != typeVideo && dataBean.template != typeDraw) {
            List<String> imageList = new ArrayList<>();
            imageList.add(creative.url);
            return imageList;
        }
        return new ArrayList<>();
    }

    @Override
    public String getCoverUrl() {
        // Cover and video are given only for templates outside 100, 201 and 202, for example 203
        // or 204. For those templates, creative.url is the video.
        if (dataBean == null || creative == null || dataBean.template == typeDefault || dataBean.template == typeFeed || dataBean.template == typeBanner) {
            return null;
        }
        return creative.cover;
    }

    @Override
    public String getVideoUrl() {
        if (dataBean == null || creative == null || dataBean.template == typeDefault || dataBean.template == typeFeed || dataBean.template == typeBanner) {
            return null;
        }
        return creative.url;
    }

    @Override
    public String getAdText() {
        return creative == null ? "" : creative.buttonLabel;
    }

    /**
     * The ad stays valid for 1,200,000 ms (20 minutes) when bridgeSlot.place is 1 or 6 and for
     * 1,800,000 ms (30 minutes) otherwise, counted from createTime. For example, an ad created 25
     * minutes ago is invalid only in the first case.
     */
    @Override
    public boolean isValid() {
        long ttl;
        if (bridgeSlot != null && (bridgeSlot.place == 1 || bridgeSlot.place == 6)) {
            ttl = 1200000;
        } else {
            ttl = 1800000;
        }
        return System.currentTimeMillis() - createTime < ttl;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getAppDownloadUrl() {
        return dataBean == null ? null : dataBean.landingPage;
    }

    @Override
    public long getExpireTime() {
        if (dataBean == null || creative == null || dataBean.template == typeDefault || dataBean.template == typeFeed || dataBean.template == typeBanner) {
            return 0;
        }
        // The duration is a string in the creative. An empty value gives 0. "15" gives 15, while a
        // value like "12s" fails parseInt and also gives 0.
        if (TextUtils.isEmpty(creative.duration)) {
            return 0;
        }
        int expire = 0;
        try {
            expire = Integer.parseInt(creative.duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expire;
    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public String wrapParam(String url) {
        return null;
    }

    @Override
    public String formatParam(String url, int progress) {
        return null;
    }

    @Override
    public String encryptParam(String url) {
        return null;
    }

    @Override
    public String signParam(String url) {
        return null;
    }

    @Override
    public void setPrice(int price) {
        // Once the base has stored the price, a win notice goes out when noticeType is 2 or 4,
        // carrying the price passed in and __TYPE__ 1.
        super.setPrice(price);
        if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
            return;
        }
        AdResponse.AdBid adBid = nativeAd.ads.get(0);
        if (adBid.noticeType == 2 || adBid.noticeType == 4) {
            String url = replaceBiddingPlaceholders(adBid.noticeUrl, price, "1");
            if (TextUtils.isEmpty(url)) return;
            getWithTag(url, "biddingSuccess", getHeaders());
        }
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public String getOpenUrl() {
        return dataBean == null ? null : dataBean.deepLink;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getMaterialType() {
        // Video templates 203 and 204 give 2, and every other template gives 1. With no material
        // the result is 0.
        if (dataBean == null) {
            return 0;
        }
        if (dataBean.template == typeVideo || dataBean.template == typeDraw) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public String getAdTag() {
        return dataBean == null ? null : dataBean.packageName;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
        // Loss notice, sent when noticeType is 3 or 4, so type 4 gets both a win and a loss
        // notice. It carries the caller's price and __TYPE__ 2. reason and winAd are not read.
        if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
            return;
        }
        AdResponse.AdBid adBid = nativeAd.ads.get(0);
        if (adBid.noticeType == 3 || adBid.noticeType == 4) {
            String url = replaceBiddingPlaceholders(adBid.noticeUrl, price, "2");
            if (TextUtils.isEmpty(url)) return;
            getWithTag(url, "biddingFail", getHeaders());
        }
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public int getMaterialHeight() {
        if (dataBean == null) {
            return 0;
        }
        if (dataBean.template == typeFeed || dataBean.template == typeVideo) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getAdPackageName() {
        return "zyghapi";
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * All install callbacks are empty, so the install stages send no tracking.
     */
    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInstallEnd() {
            }
        };
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        // Download start and completion send downloadStartTrackUrls and downloadEndTrackUrls.
        // Progress, errors, prepare and cancel send nothing.
        return new DownloadListener2() {
            @Override
            public void onStartDownload() {
                if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
                    return;
                }
                List<String> downloadList = nativeAd.ads.get(0).tracking.downloadStartTrackUrls;
                if (downloadList == null) {
                    return;
                }
                for (String original : downloadList) {
                    String url = resolveUrl(ZyghNativeAd.this, original, getPrice());
                    if (TextUtils.isEmpty(url)) continue;
                    getWithTag(url, "onStartDownload", getHeaders());
                }
            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onCompleted() {
                if (nativeAd == null || nativeAd.ads == null || nativeAd.ads.get(0) == null) {
                    return;
                }
                List<String> downloadList = nativeAd.ads.get(0).tracking.downloadEndTrackUrls;
                if (downloadList == null) {
                    return;
                }
                for (String original : downloadList) {
                    String url = resolveUrl(ZyghNativeAd.this, original, getPrice());
                    if (TextUtils.isEmpty(url)) continue;
                    getWithTag(url, "onCompleted", getHeaders());
                }
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_zygh;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_zygh;
    }
}
