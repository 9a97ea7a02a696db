/*
 * Exposes one parsed ApiResponse2 ad through the BaseNativeAd getters so shared ad code can render
 * and handle it. Material getters read the inherited nativeAd response and its single data item,
 * checking both for null and otherwise falling back to null, an empty string or 0. A present item
 * can still hold null fields straight from the JSON. The remaining overrides return fixed values,
 * and each listener getter builds a new anonymous listener on every call whose callbacks do
 * nothing.
 */
package ad.evveza.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad2.BaseNativeAd;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;

public class HouseNativeAd extends BaseNativeAd<ApiResponse2, ApiResponse2.AdData> {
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
            public void onError(int code, String message) {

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
            public void onProgress(long second, long progress, long duration) {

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
            public void onRetry() {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onDeleted() {

            }
        };
    }

    @Override
    public String getAdSource() {
        // The main image URL doubles as the ad source; getCoverUrl and getImageUrls read the same
        // field, so changing one mapping without the others makes them disagree.
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.image;
        }
        return null;
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // Click handling is left to BaseNativeAd; nothing after the super call changes any state.
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        // 点击坐标信息，仅拼接未输出
        String clickInfo = "onAdViewClick downX: " + touchListener.getRawDownX() + " downY: " + touchListener.getRawDownY() + " upX: " + touchListener.getRawUpX() + " upY: " + touchListener.getRawUpY();
    }

    @Override
    public String formatUrl(String url, long progress, long duration) {
        // Like encryptParam, decodeParam, signParam, wrapParam and formatParam, this returns null
        // for any input, so callers get null rather than an altered URL.
        return null;
    }

    @Override
    public int getSplashLogoResId() {
        // The logo and icon getters return fixed bundled mipmap resources, independent of the ad
        // data.
        return R.mipmap.yyad_logo_splash_evveza;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_evveza;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getMaterialWidth() {
        // Width is the value Gson read from the JSON key "with"; it is 0 when the response or its
        // item is missing.
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.width;
        }
        return 0;
    }

    @Override
    public int getAdType() {
        // Type, book id, ECPM, slot id and similar metadata are fixed at 0 or null here rather
        // than read from the item.
        return 0;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public int getBehavior() {
        // Returns 13 when the item has a non-empty apkUrl, otherwise 0. For example, apkUrl
        // "a.apk" gives 13, while null or "" counts as empty for TextUtils.isEmpty and gives 0, as
        // does a missing item.
        if (nativeAd != null && nativeAd.data != null){
            if (!TextUtils.isEmpty(nativeAd.data.apkUrl)){
                return 13;
            }
        }
        return 0;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.image;
        }
        return null;
    }

    @Override
    public String getDesc() {
        // Text getters (description, icon, id, title) fall back to "" when there is no item, while
        // URL getters such as cover, video and open URL fall back to null. A present item can
        // still return null when its JSON field was absent.
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.description;
        }
        return "";
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getIconUrl() {
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.icon;
        }
        return "";
    }

    @Override
    public String getId() {
        if (nativeAd != null && nativeAd.data != null) {
            // The ID is the server's string ad code, not the numeric adId, which nothing here
            // exposes.
            return nativeAd.data.adCode;
        }
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd != null && nativeAd.data != null) {
            // An existing item always yields a one-element list holding image, even when image is
            // null, e.g. [null]. With no item the result is a new empty list, never null.
            List<String> images = new ArrayList<>();
            images.add(nativeAd.data.image);
            return images;
        }
        return new ArrayList<>();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getMaterialType() {
        if (nativeAd != null && nativeAd.data != null) {
            // Order matters: the inherited isEmptyAd() check wins before video is inspected. An
            // item whose video is "v.mp4" with isEmptyAd() false gives 2; an empty or null video,
            // an empty ad, or no item all give 1.
            if (isEmptyAd()) {
                return 1;
            }
            if (!TextUtils.isEmpty(nativeAd.data.video)) {
                return 2;
            }
        }
        return 1;
    }

    @Override
    public String getOpenUrl() {
        // The deep link is surfaced only through this getter; getDeepLink below returns null
        // regardless of the item.
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.deepLinkUrl;
        }
        return null;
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
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public String getAdPackageName() {
        // The package name comes from the cp field of the inherited apiSlot, not from the ad item;
        // it is "" when no slot is set.
        if (apiSlot == null) {
            return "";
        }
        return apiSlot.cp;
    }

    @Override
    public String getTitle() {
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.title;
        }
        return "";
    }

    @Override
    public String getVideoUrl() {
        if (nativeAd != null && nativeAd.data != null) {
            return nativeAd.data.video;
        }
        return null;
    }

    @Override
    public String getWebUrl() {
        // The web URL is apkUrl, the same field whose presence makes getBehavior return 13.
        if (nativeAd != null && nativeAd.data != null){
            return nativeAd.data.apkUrl;
        }
        return null;
    }

    @Override
    public int getMaterialHeight() {
        if (nativeAd != null && nativeAd.data != null) {
            // Returns the ad height.
            return nativeAd.data.height;
        }
        return 0;
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // Every instance reports itself valid, and isExpired and getExpireTime below report it as
        // unexpired with 0, whatever the ad data holds.
        return true;
    }

    @Override
    public String encryptParam(String url) {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public String getPlaceId() {
        return null;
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
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public long getExpireTime() {
        return 0L;
    }

    @Override
    public boolean isDirectRedirect() {
        return false;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public void setPrice(int price) {
        // Adds nothing to the base setter.
        super.setPrice(price);
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public String signParam(String url) {
        return null;
    }

    @Override
    public String getAdText() {
        return null;
    }

    @Override
    public int getStyleType() {
        return 0;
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
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String getAppDownloadUrl() {
        // A download URL is offered only when the inherited behaviorListener is set. With no
        // listener the result is null even if gotoUrl is filled; with a listener, a non-empty
        // gotoUrl is returned, and a null or "" gotoUrl gives null.
        if (behaviorListener == null){
            return null;
        }
        if (nativeAd != null && nativeAd.data != null && !TextUtils.isEmpty(nativeAd.data.gotoUrl)) {
            return nativeAd.data.gotoUrl;
        }
        return null;
    }

    @Override
    public void registerViewForInteraction(View view) {

    }
}
