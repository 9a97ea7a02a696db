/*
 * Base for native ads that exposes the wrapped native ad's content, with empty defaults when it is
 * missing, and wires caller views into the render response. bindAdViews binds the container with
 * the button as its only direct view and installs the listener. It keeps copies of the view lists
 * and binds click, creative and direct-download views under kinds 1, 2 and 3. bindContext, pauseAd
 * and resumeAd switch shake detection, and bindContext also starts sensor listening.
 */
package app.sdk.api.core.ad.nativead;

import android.content.Context;
import android.view.View;

import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdSdk;
import app.sdk.api.core.ad.AdExtraBlock;
import ad.render.api.response.AdRenderResponse;
import app.media.config.VideoConfig;
import ad.nativeutil.NativeAdUtils;

/**
 * 原生广告响应基类。
 */
public abstract class BaseNativeAd extends AdRenderResponse<NativeAdListener2> implements NativeAd2 {
    /**
     * Views are appended on each bindAdViews call, so binding the same views twice leaves
     * duplicates in these lists.
     */
    public List<View> clickViews = new ArrayList<>();
    public List<View> creativeViews = new ArrayList<>();
    public List<View> directDownloadViews = new ArrayList<>();
    public View videoView;
    public View buttonView;

    @Override
    public ApiAppInfo getAppInfo() {
        return nativeAd == null ? null : nativeAd.getAppInfo();
    }

    @Override
    public int getBookId() {
        // Returns 0 without an ad, where the text getters return the empty string instead.
        return nativeAd == null ? 0 : nativeAd.getBookId();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDesc();
    }

    @Override
    public String getExtra() {
        return nativeAd == null ? "" : nativeAd.getExtra();
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return nativeAd == null ? new ArrayList<>() : nativeAd.getImageUrls();
    }

    @Override
    public String getLogoUrl() {
        return nativeAd == null ? "" : nativeAd.getLogoUrl();
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public void bindAdViews(View container, View videoView, View buttonView,
                            List<View> clickViews, List<View> creativeViews, List<View> directDownloadViews, NativeAdListener2 nativeAdListener) {
        // Only the button reaches bindView as a direct view; the directDownloadViews list is bound
        // separately below under kind 3.
        List<View> boundClickViews = new ArrayList<>();
        if (buttonView != null) {
            boundClickViews.add(buttonView);
        }

        bindView(container, boundClickViews);
        setEventListener(nativeAdListener);

        this.videoView = videoView;
        this.buttonView = buttonView;
        this.eventListener = nativeAdListener;

        if (clickViews != null) {
            this.clickViews.addAll(clickViews);
        }
        if (creativeViews != null) {
            this.creativeViews.addAll(creativeViews);
        }
        if (directDownloadViews != null) {
            this.directDownloadViews.addAll(directDownloadViews);
        }

        // 绑定各交互类型的View
        bindClickViews(clickViews, 1);
        bindClickViews(creativeViews, 2);
        bindClickViews(directDownloadViews, 3);
    }

    /**
     * 开启传感器监听
     */
    @Override
    public void bindContext(Context context) {
        setShakeEnabled(true);
        startSensorListening(context);
    }

    @Override
    public AdExtraBlock getAdSource() {
        // The source's extra block is handed on only when it is such a block.
        Object block = nativeAd == null ? null : nativeAd.getAdExtraBlock();
        // Any other object type, or no block at all, yields null.
        return block instanceof AdExtraBlock ? (AdExtraBlock) block : null;
    }

    @Override
    public void pauseAd() {
        setShakeEnabled(false);
    }

    @Override
    public void resumeAd() {
        setShakeEnabled(true);
    }

    @Override
    public ApiMediaView createVideoView(Context context, VideoConfig videoConfig) {
        // Null without an ad, so callers must handle a missing video view.
        return nativeAd == null ? null : nativeAd.createVideoView(context, videoConfig);
    }

    @Override
    public String getButtonText() {
        if (nativeAd == null) return "";
        ApiAppInfo acc = nativeAd.getAppInfo();
        if (acc != null) {
            // Shows a download label when the ad carries app info whose package is not installed;
            // otherwise it uses the ad's own text.
            if (!NativeAdUtils.isPackageInstalled(AdSdk.getContext(), acc.packageName)) {
                return "立即下载";
            }
        }
        return nativeAd.getAdText();
    }
}
