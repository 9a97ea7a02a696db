/*
 * Adapts one bid from the exchange response to the app's BaseNativeAd: most getters read the
 * inherited dataBean bid or its creative and return null or 0 when either is missing. Revenue
 * tracking runs in three places, setPrice for the win notice, registerViewForInteraction for
 * impressions and performClick for clicks, each a request through the base class's getWithTag with
 * getHeaders(). Notice and impression URLs get the price encrypted with AES and Base64-encoded in
 * place of the %%PRICE%% placeholder.
 */
package ad.pdd.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ad.response.BidStrategy;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;
import app.ads.core.AdConstants;
import app.ads.core.AdSdk;
import app.ads.sdk.core.util.Base64Util;
import app.ads.loader.AdRequest;

public class PddNativeAd extends BaseNativeAd<PddBidResponse, PddBidResponse.SeatBid.Bid> {

    /**
     * One constant shared by every instance; its bytes become the AES key in encryptPrice.
     */
    private static final String encryptionKey = "PDD_PRICE_KEY_16";


    /**
     * Turns a decimal price string into the token that replaces %%PRICE%%: the key's bytes form an
     * AES key, the text is encrypted in ECB mode with PKCS5 padding, and the bytes are
     * Base64-encoded. For a price of 150, the three bytes of "150" pad to one 16-byte block, and
     * because ECB takes no IV the same price always yields the same token. Any exception is
     * printed and the literal "0" is returned, so the URL is still requested with 0 in place of
     * the price.
     */
    private String encryptPrice(String originalData) {
        final String key = encryptionKey;
        try {
            // 创建密钥对象
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");

            // 加密
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // The digits produced by String.valueOf are plain ASCII, so getBytes gives the same
            // bytes under any default charset.
            byte[] encryptedData = cipher.doFinal(originalData.getBytes());

            // Base64 编码后返回
            return Base64Util.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Only forwards to the base class; this class never assigns the inherited nativeAd and
     * dataBean fields that its getters read.
     */
    @Override
    public void bindAdData(PddBidResponse nativeAd, PddBidResponse.SeatBid.Bid data, AdRequest m, BidStrategy bidArg, String node1Id, Map<String, String> header) {
        super.bindAdData(nativeAd, data, m, bidArg, node1Id, header);
    }

    /**
     * The media getters read the creative and return null when the bid or its creative is missing;
     * an absent video_url key gives the empty-string default instead.
     */
    @Override
    public String getVideoUrl() {
        if (dataBean != null && dataBean.getCreative() != null)
            return dataBean.getCreative().getVideoUrl();
        return null;
    }

    /**
     * The cover is the creative's video background image, not an entry of image_url.
     */
    @Override
    public String getCoverUrl() {
        if (dataBean != null && dataBean.getCreative() != null)
            return dataBean.getCreative().getVideoBackgroundUrl();
        return null;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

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

            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {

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
            public void onDownloadFinish() {

            }

            @Override
            public void onInstallFinish() {

            }
        };
    }

    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onProgress(long speedCount, long progress, long totalProgress) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onAutoPlay(boolean auto) {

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
        };
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_pdd;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_pdd;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * A null width or a missing creative gives 0, the same as in getMaterialHeight.
     */
    @Override
    public int getMaterialWidth() {
        if (dataBean != null && dataBean.getCreative() != null)
        {
            Integer width = dataBean.getCreative().getWidth();
            return width == null ? 0 : width;
        }
        return 0;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_pdd;
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public String getAdText() {
        if (dataBean != null && dataBean.getCreative() != null)
            return dataBean.getCreative().getButton();
        return null;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    /**
     * Returns 0 when there is no bid, no creative, or the base class reports an empty ad;
     * otherwise 1 when video_url is null or empty and 2 when it holds a URL. For example, a
     * creative with image URLs and an empty video_url gives 1.
     */
    @Override
    public int getMaterialType() {
        if (dataBean == null || dataBean.getCreative() == null || isEmptyAd())
            return 0;

        if (TextUtils.isEmpty(dataBean.getCreative().getVideoUrl())) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    /**
     * Returns the same landing-page clickUrl as getWebUrl, not one of the click tracking URLs.
     */
    @Override
    public String getAppDownloadUrl() {
        return dataBean == null ? null : dataBean.getClickUrl();
    }

    @Override
    public String getAdPackageName() {
        return "pdd";
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    /**
     * Comes from the bid's deeplink_url, while getDeepLink returns null whatever the bid holds.
     */
    @Override
    public String getOpenUrl() {
        return dataBean == null ? null : dataBean.getDeeplinkUrl();
    }

    @Override
    public String getDesc() {
        if (dataBean != null && dataBean.getCreative() != null)
            return dataBean.getCreative().getDesc();
        return null;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        if (dataBean != null && dataBean.getCreative() != null)
            return dataBean.getCreative().getIconUrl();
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (dataBean != null && dataBean.getCreative() != null)
            return dataBean.getCreative().getImageUrls();
        return null;
    }

    /**
     * Identifies the ad by the response's request_id, not by the bid's own id.
     */
    @Override
    public String getId() {
        return nativeAd == null ? null : nativeAd.getRequestId();
    }

    @Override
    public String getTitle() {
        if (dataBean != null && dataBean.getCreative() != null)
            return dataBean.getCreative().getTitle();
        return null;
    }

    @Override
    public String getWebUrl() {
        return dataBean == null ? null : dataBean.getClickUrl();
    }

    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onStart() {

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
    public String getAdTag() {
        return null;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public int getMaterialHeight() {
        if (dataBean != null && dataBean.getCreative() != null)
        {
            Integer height = dataBean.getCreative().getHeight();
            return height == null ? 0 : height;
        }
        return 0;
    }

    /**
     * Valid while fewer than 1,800,000 ms (30 × 60 × 1000, that is 30 minutes) have passed since
     * the base class's createTime. At 29 minutes it returns true, and at exactly 30 minutes it
     * returns false because the comparison is strict.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * Integer.valueOf(2).equals compares without unboxing, so a null content_type gives 10 rather
     * than throwing; content type 2 gives 13, and no bid at all gives 0.
     */
    @Override
    public int getBehavior() {
        return dataBean == null ? 0 :
                (Integer.valueOf(2).equals(dataBean.getContentType()) ? 13 : 10);
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        return new DownloadListener2() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onProgress(int progress, long size) {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public String formatUrl(String clickUrl, long down, long up) {
        return null;
    }

    @Override
    public String formatParam(String targetUrl, int operation) {
        return null;
    }

    @Override
    public String signParam(String clickUrl) {
        return null;
    }

    @Override
    public String wrapParam(String clickUrl) {
        return null;
    }

    @Override
    public String encryptParam(String clickUrl) {
        return null;
    }

    @Override
    public String decodeParam(String param) {
        return null;
    }

    /**
     * Builds new app details on each call: the name comes from app_name, and the developer, app
     * version, permission link and privacy policy link are each looked up in the ext JSON string
     * with YYUtils.getJsonValue. The first and seventh arguments are empty strings and the last is
     * null.
     */
    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null)
            return null;
        else
            return new ApiAppInfo("",
                    dataBean.getAppName(),
                    YYUtils.getJsonValue(dataBean.getExtData(), "developer"),
                    YYUtils.getJsonValue(dataBean.getExtData(), "app_version"),
                    YYUtils.getJsonValue(dataBean.getExtData(), "permission_link"),
                    YYUtils.getJsonValue(dataBean.getExtData(), "privacy_policy_link"),
                    "",
                    null
            );
    }

    @Override
    public void onAdClose() {

    }

    /**
     * The base class handles the click first, then every non-empty click tracking URL is requested
     * unchanged, tagged onAdViewClick. With no bid, or a null or empty curl list, only the base
     * behaviour runs.
     */
    @Override
    public void performClick(Activity context, int rate, boolean leftRight, boolean upDown) {
        super.performClick(context, rate, leftRight, upDown);
        if (dataBean == null || dataBean.getClickUrls() == null || dataBean.getClickUrls().size() == 0)
            return;
        for (int i = 0; i < dataBean.getClickUrls().size(); i++) {
            String clickUrl = dataBean.getClickUrls().get(i);
            if (!TextUtils.isEmpty(clickUrl)) {
                getWithTag(clickUrl, "onAdViewClick", getHeaders());
            }
        }
    }

    @Override
    public void reportEvent(int type, int errorCode, String errorMessage) {

    }

    /**
     * Hands the price to the base class first. Then, if the bid has a notice URL, it encrypts the
     * decimal price and replaces every %%PRICE%% in that URL (String.replace replaces all
     * occurrences) before requesting it, tagged biddingSuccess. Without a bid or a notice URL,
     * only the base class sees the price.
     */
    @Override
    public void setPrice(int price) {
        super.setPrice(price);
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.getNoticeUrl())) {
            return;
        }
        if (AdConstants.debug) {
            String message = "拼多多竞价成功，拼多多上报价格: " + price;
        }
        String encryptPrice = encryptPrice(String.valueOf(price));
        String url = dataBean.getNoticeUrl().replace("%%PRICE%%", encryptPrice);
        getWithTag(url, "biddingSuccess", getHeaders());
    }

    /**
     * The eCPM is the bid's own price field, not the value passed to setPrice.
     */
    @Override
    public int getEcpm() {
        if (dataBean == null) return 0;
        return dataBean.getPrice();
    }

    /**
     * Requests each non-empty impression URL, tagged onAdViewExposed, after putting the encrypted
     * value of the base class's getPrice() in place of %%PRICE%%; this is not the bid's price
     * field that getEcpm returns. The price is encrypted again for each URL and gives the same
     * token every time. The view argument is not used.
     */
    @Override
    public void registerViewForInteraction(View nativeView) {
        if (dataBean != null
                && dataBean.getImpressionUrls() != null
                && dataBean.getImpressionUrls().size() != 0) {
            for (int i = 0; i < dataBean.getImpressionUrls().size(); i++) {
                String impressionUrl = dataBean.getImpressionUrls().get(i);
                if (!TextUtils.isEmpty(impressionUrl)) {
                    String encryptPrice = encryptPrice(String.valueOf(getPrice()));
                    String url = impressionUrl.replace("%%PRICE%%", encryptPrice);
                    getWithTag(url, "onAdViewExposed", getHeaders());
                }
            }
        }
    }
}
