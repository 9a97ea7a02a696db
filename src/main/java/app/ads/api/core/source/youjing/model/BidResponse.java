package app.ads.api.core.source.youjing.model;

import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;
import ssp.standardpb.SSRtbBidding;

/**
 * One Youjing ad: a bid of the protobuf answer (BidError), read for the ad's texts, material,
 * links and price; its impression, click and win notice URLs are reported when they happen.
 */
public class BidResponse extends BaseNativeAd<BidError.Answer, SSRtbBidding.BidResponse.Bid> {

    /** The win notice and trackers may carry the price macro. */
    private static String withPrice(String url, int price) {
        return url.replace("${AUCTION_PRICE}", String.valueOf(price));
    }

    private void report(List<String> urls, String tag) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                getWithTag(withPrice(url, getPrice()), tag, getHeaders());
            }
        }
    }

    @Override
    public String getTitle() {
        return dataBean == null ? "" : dataBean.getTitle();
    }

    @Override
    public String getDesc() {
        return dataBean == null ? "" : dataBean.getDesc();
    }

    @Override
    public String getIconUrl() {
        return dataBean == null ? "" : dataBean.getIcon();
    }

    @Override
    public List<String> getImageUrls() {
        return dataBean == null ? null : dataBean.getImageList();
    }

    @Override
    public String getVideoUrl() {
        return dataBean == null ? null : dataBean.getVideoUrl();
    }

    /** The first image stands as the video's cover. */
    @Override
    public String getCoverUrl() {
        List<String> images = getImageUrls();
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /** 1 image, 2 video, 0 no material. */
    @Override
    public int getMaterialType() {
        if (dataBean == null || isEmptyAd()) {
            return 0;
        }
        return TextUtils.isEmpty(getVideoUrl()) ? 1 : 2;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    /** 13 download, 10 web page or deep link (the siblings' behaviour codes). */
    @Override
    public int getBehavior() {
        return dataBean != null && dataBean.getAction() == 2 ? 13 : 10;
    }

    /** The bid's price, rounded to the project's integer price. */
    @Override
    public int getEcpm() {
        return dataBean == null ? 0 : (int) Math.round(dataBean.getPrice());
    }

    /** Width of the material. */
    @Override
    public int getMaterialWidth() {
        return dataBean == null ? 0 : dataBean.getWidth();
    }

    /** Height of the material. */
    @Override
    public int getMaterialHeight() {
        return dataBean == null ? 0 : dataBean.getHeight();
    }

    @Override
    public String getAppDownloadUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.getAction() == 2 && !TextUtils.isEmpty(dataBean.getDownloadUrl())
                ? dataBean.getDownloadUrl() : dataBean.getLandingUrl();
    }

    @Override
    public String getWebUrl() {
        return dataBean == null ? null : dataBean.getLandingUrl();
    }

    @Override
    public String getOpenUrl() {
        return dataBean == null ? null : dataBean.getDeeplink();
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public String getAdPackageName() {
        return "youjing";
    }

    @Override
    public String getId() {
        return dataBean == null ? null : dataBean.getId();
    }

    @Override
    public String getSlotId() {
        return apiSlot == null ? null : apiSlot.placeId;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null || dataBean.getAction() != 2) {
            return null;
        }
        return new ApiAppInfo("", dataBean.getAppName(), "", "", "", "", dataBean.getPackageName(), null);
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    @Override
    public void registerViewForInteraction(View adView) {
        if (dataBean != null) {
            report(dataBean.getImpTrackerList(), "onAdViewExposed");
        }
    }

    @Override
    public void performClick(android.app.Activity activity, int clickType, boolean btnDownload, boolean downloadOnDirectView) {
        super.performClick(activity, clickType, btnDownload, downloadOnDirectView);
        if (dataBean != null) {
            report(dataBean.getClickTrackerList(), "onAdViewClick");
        }
    }

    /** The auction's price for this ad: its win notice is sent with it. */
    @Override
    public void setPrice(int price) {
        super.setPrice(price);
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getNurl())) {
            getWithTag(withPrice(dataBean.getNurl(), price), "biddingSuccess", getHeaders());
        }
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_default;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_com_default;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public AdStateListener getAdStyle() {
        return null;
    }

    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return null;
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        return null;
    }

    @Override
    public InstallListener getAdSizeInfo() {
        return null;
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void reportEvent(int type, int result, String msg) {
    }

    // The answer's links are used as they come: no parameters to sign, encrypt or fill in.

    @Override
    public String formatUrl(String url, long downX, long downY) {
        return url;
    }

    @Override
    public String formatParam(String param, int interactionType) {
        return param;
    }

    @Override
    public String signParam(String param) {
        return param;
    }

    @Override
    public String wrapParam(String param) {
        return param;
    }

    @Override
    public String encryptParam(String param) {
        return param;
    }

    @Override
    public String decodeParam(String param) {
        return param;
    }
}
