package app.ad.core.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import ad.view.callback2.NativeRenderListener;

/**
 * Contract that each native ad exposes to the rendering layer.
 */
public interface NativeAd2 extends AdRenderable {

    /**
     * 获取标题
     */
    String getTitle();

    boolean isSupportCreative();

    /**
     * 是否支持摇一摇广告
     */
    boolean isSupportShake();

    /**
     * Any of the views or lists may be null. The implementation in NativeAdView2 skips nulls and
     * keeps this listener for later events.
     */
    void bindClickViews(View rootView, View videoView, View buttonView, List<View> clickList,
                        List<View> creativeList, List<View> directDownloadList,
                        AdResponseListener listener);

    void bindClickNative(ViewGroup rootView);

    void bindListener(Context context, NativeRenderListener listener);

    ViewGroup createContainer(Context context);

    ViewGroup createRootView(Context context);

    String getIconUrl();

    String getLogoUrl();

    Bitmap getLogoBitmap(Context context);

    /**
     * 获取广告描述
     */
    String getDesc();

    List<String> getImageUrls();

    String getBrand();

    /**
     * 返回详细权限及隐私信息
     */
    YYAdAppInfo getAppInfo();

    /**
     * 详细权限及隐私信息是否为空
     */
    boolean isAppInfoEmpty();

    /**
     * 获取营销挂件图地址
     */
    String getMarketingUrl();

    View getAdContainer();

    View getCoverView();

    /**
     * Builds a new view on every call.
     */
    View getView(Context context);

    /** The pendant (marketing widget) image; the same as getMarketingUrl. */
    default String getPendantImageUrl() {
        return getMarketingUrl();
    }

    /** Whether the shake of the ad can be controlled (its creative supports it), as the pools log it. */
    default boolean isShakeControllable() {
        return isSupportCreative();
    }

    /** True when the app draws the ad's views itself from the ad's data. */
    default boolean isSelfRender() {
        return false;
    }

    /**
     * The ad views' layout questions about the material: a vertical (portrait) material is what
     * isLoaded reports (the pools log it as 竖版/横版). Its video plays in a 9:16 box and its image is
     * centered rather than stretched over the slot.
     */
    default boolean isVideoPlayable() {
        return isLoaded();
    }

    default boolean isFullScreenVideo() {
        return isLoaded();
    }

    default boolean isCentered() {
        return isLoaded();
    }

    /** The SDK videos start on their own only on Wi-Fi (as the Baidu portrait video does). */
    default boolean isAutoPlay() {
        return com.evveza.common.util.Util.Network.isWifiConnected();
    }
}
