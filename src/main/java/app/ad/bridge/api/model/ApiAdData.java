/*
 * Presents one ApiAdItem, held by the base class as dataBean, as a native ad. Its getters read
 * item fields directly, often under other names: getTitle returns subtitle, getDesc returns
 * linkUrl, getCoverUrl returns iconUrl and getVideoUrl returns titleText. Getters with no matching
 * field return null, 0, an empty string or a fixed value, and the validity checks are constant.
 * Clicks and show reports are forwarded to the item's handleClick and show, both keyed by its
 * mode.
 */
package app.ad.bridge.api.model;

import android.app.Activity;
import android.view.View;

import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import app.ad2.BaseNativeAd;
import ad.response.AdEventListener;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import ad.slot.base.AdSlot2;

public class ApiAdData extends BaseNativeAd<ApiAdItem, AdSlot2> {
    /**
     * The id comes from the item's slotId, while getSlotId itself returns null.
     */
    @Override
    public String getId() {
        return dataBean.slotId;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String getTitle() {
        return dataBean.subtitle;
    }

    @Override
    public String getDesc() {
        return dataBean.linkUrl;
    }

    @Override
    public String getCoverUrl() {
        return dataBean.iconUrl;
    }

    /**
     * Returns labelText, not an image address field.
     */
    @Override
    public String getIconUrl() {
        return dataBean.labelText;
    }

    /**
     * Returns the item's tags list object itself, so changes made through the result reach the
     * item.
     */
    @Override
    public List<String> getImageUrls() {
        return dataBean.tags;
    }

    @Override
    public String getLogoUrl() {
        return dataBean.logoUrl;
    }

    @Override
    public String getVideoUrl() {
        return dataBean.titleText;
    }

    /**
     * The material type is the item's count value.
     */
    @Override
    public int getMaterialType() {
        return dataBean.count;
    }

    @Override
    public String getAppDownloadUrl() {
        return null;
    }

    @Override
    public int getBehavior() {
        return dataBean.mode;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getWebUrl() {
        return null;
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The click goes to the item with its place in the answer and the item's mode;
        // behavior and the view flags are ignored.
        dataBean.handleClick(activity, dataBean.index, dataBean.mode);
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Calling this triggers the item's show report with the item's mode; the view is not
        // used.
        dataBean.show(dataBean.mode);
    }

    @Override
    public void onAdClose() {

    }

    /**
     * Casts sdkParams, so a null value passes through as null. Any other value that is not an
     * AdEventListener throws ClassCastException here.
     */
    @Override
    public AdEventListener getAdExtraBlock() {
        return (AdEventListener) dataBean.sdkParams;
    }

    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return null;
    }

    @Override
    public InstallListener getAdSizeInfo() {
        return null;
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        return null;
    }

    @Override
    public AdStateListener getAdStyle() {
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    /**
     * Every instance reports this same fixed package name, whatever item it wraps.
     */
    @Override
    public String getAdPackageName() {
        return "local_api_ad";
    }

    @Override
    public String getAdSource() {
        return dataBean.footer;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    /**
     * Returns index, the same value performClick passes to handleClick as the item's place.
     */
    @Override
    public int getSplashLogoResId() {
        return dataBean.index;
    }

    @Override
    public int getMaterialWidth() {
        // The width is taken from intervalSec, and the logo below from priority.
        return dataBean.intervalSec;
    }

    @Override
    public int getLogoResId() {
        return dataBean.priority;
    }

    @Override
    public String getAdText() {
        return dataBean.buttonText;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public int getIconResId() {
        // The icon is taken from flags.
        return dataBean.flags;
    }

    /**
     * String.valueOf turns score into text, so the result is never null.
     */
    @Override
    public String getScore() {
        return String.valueOf(dataBean.score);
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * The eCPM value is read from the item's adType field.
     */
    @Override
    public int getEcpm() {
        return dataBean.adType;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String getPlaceId() {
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

    @Override
    public String getOpenUrl() {
        return null;
    }

    /**
     * Returns duration as the expire time, but isExpired below never checks it and always answers
     * false.
     */
    @Override
    public long getExpireTime() {
        return dataBean.duration;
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
    public String formatUrl(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String signParam(String url) {
        return null;
    }

    @Override
    public String encryptParam(String url) {
        return null;
    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    /**
     * Always reports valid, whatever the item holds.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }


}
