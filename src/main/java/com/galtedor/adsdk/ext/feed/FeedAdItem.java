package com.galtedor.adsdk.ext.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.galtedor.adsdk.comm.AdEventReporter;
import com.galtedor.adsdk.ext.model.AdRequestConfig;
import com.galtedor.adsdk.ext.model.AdTrackInfo;
import com.galtedor.adsdk.nativ.NativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A native ad of the Galtedor SDK filled from a CSJ feed ad: {@link FeedAdLoader} copies the CSJ
 * ad's texts, pictures and app details in, and the views are bound through the CSJ ad.
 * <p>
 * action type: 0 open, 1 download (= interact type); media type: 0 image, 1 video (= native
 * type); creative type: 10 image, 11 video.
 */
public class FeedAdItem extends NativeAdData {

    private final Context context;
    private TTFeedAd feedAd;
    private AdTrackInfo trackInfo;
    private AdRequestConfig requestConfig;
    private String requestId;
    private String slotId;
    private String sourceId;
    private String channelId;
    private String extraInfo;
    private String extInfo;
    private String permissionUrl;
    private String functionDescUrl;
    private int creativeType;
    private boolean mute = true;
    private boolean exposed;
    private boolean priceReported;

    public FeedAdItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setFeedAd(TTFeedAd feedAd) {
        this.feedAd = feedAd;
        if (interactType == INTERACT_TYPE_DOWNLOAD) {
            this.permission = permissionText();
        }
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    public void setTrackInfo(AdTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public AdTrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setRequestConfig(AdRequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public AdRequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imgUrl = imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setButtonText(String buttonText) {
        this.actionDescription = buttonText;
    }

    /** 0 open, 1 download. */
    public void setActionType(int actionType) {
        this.interactType = actionType == 1 ? INTERACT_TYPE_DOWNLOAD : INTERACT_TYPE_OPEN;
    }

    public int getActionType() {
        return interactType;
    }

    /** 0 image, 1 video. */
    public void setMediaType(int mediaType) {
        this.nativeType = mediaType == 1 ? NATIVE_TYPE_VIDEO : NATIVE_TYPE_IMAGE;
    }

    public int getMediaType() {
        return nativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setVideoWidth(int width) {
        this.video_width = width;
    }

    public void setVideoHeight(int height) {
        this.video_height = height;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public void setAppName(String appName) {
        this.app_name = appName;
    }

    public void setDeveloperName(String developerName) {
        this.publisher = developerName;
    }

    public void setAppVersion(String appVersion) {
        this.app_version = appVersion;
    }

    public void setAppSize(long appSize) {
        this.package_size = appSize;
    }

    /** The permission page; the permission text lines of the app come from the CSJ ad when it has them. */
    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
        this.permission = permissionText();
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacy_url = privacyUrl;
    }

    /** The app's function introduction page. */
    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
        this.appinfo_url = functionDescUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /** "name: description" lines of the CSJ permission map, else the permission page url. */
    private String permissionText() {
        if (feedAd != null && feedAd.getComplianceInfo() != null) {
            Map<String, String> map = feedAd.getComplianceInfo().getPermissionsMap();
            if (map != null && !map.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : map.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(e.getKey());
                    if (e.getValue() != null && !e.getValue().isEmpty()) {
                        sb.append(": ").append(e.getValue());
                    }
                }
                return sb.toString();
            }
        }
        return permissionUrl;
    }

    /**
     * The price of this ad for the host's auction: the request's sort price when it has one, else
     * the CSJ ad's own price.
     */
    @Override
    public int getEcpm() {
        if (trackInfo != null && trackInfo.sortPrice > 0) {
            return trackInfo.sortPrice;
        }
        if (feedAd != null) {
            Map<String, Object> extra = feedAd.getMediaExtraInfo();
            Object price = extra == null ? null : extra.get("price");
            if (price instanceof Number) {
                return ((Number) price).intValue();
            }
        }
        return ecpm;
    }

    @Override
    public View getVideoView(Context context) {
        if (feedAd == null || nativeType != NATIVE_TYPE_VIDEO) {
            return null;
        }
        return feedAd.getAdView();
    }

    @Override
    public void onExposed(View container, List<View> creativeViews, List<View> clickViews) {
        if (feedAd == null) {
            super.onExposed(container, creativeViews, clickViews);
            return;
        }
        ViewGroup group = container instanceof ViewGroup ? (ViewGroup) container : getAdRootView(context);
        List<View> clicks = clickViews == null ? new ArrayList<>() : clickViews;
        List<View> creatives = creativeViews == null ? new ArrayList<>() : creativeViews;
        feedAd.registerViewForInteraction(group, clicks, creatives, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                onClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                onClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                onShow();
            }
        });
    }

    private void onShow() {
        if (exposed) {
            return;
        }
        exposed = true;
        AdEventReporter.reportAdEvent(AdEventReporter.EVENT_SHOW, codeId(), slotId, sourceId, requestId,
                getEcpm(), trackInfo);
        notifyExposed();
    }

    private void onClick() {
        AdEventReporter.reportAdEvent(AdEventReporter.EVENT_CLICK, codeId(), slotId, sourceId, requestId,
                getEcpm(), trackInfo);
        notifyClicked();
    }

    private String codeId() {
        return requestConfig == null ? "" : requestConfig.getCodeId();
    }

    @Override
    public void sendWinNotification(int price) {
        if (priceReported) {
            return;
        }
        priceReported = true;
        if (feedAd != null) {
            feedAd.win((double) price);
        }
        AdEventReporter.reportAdEvent(AdEventReporter.EVENT_WIN, codeId(), slotId, sourceId, requestId, price, trackInfo);
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        if (priceReported) {
            return;
        }
        priceReported = true;
        if (feedAd != null) {
            feedAd.loss((double) winPrice, String.valueOf(lossReason), null);
        }
        AdEventReporter.reportAdEvent(AdEventReporter.EVENT_LOSS, codeId(), slotId, sourceId, requestId, winPrice, trackInfo);
    }

    @Override
    public void destroy() {
        if (feedAd != null) {
            feedAd.destroy();
        }
        super.destroy();
    }
}
