/*
 * Wraps one SDK material item as a framework native ad. Text and image getters read that item,
 * createAdView builds an optional video view, and bindClickViews registers click views with the
 * SDK so that exposure and clicks reach the base class. JdNativeLoader sets nativeAd2 right after
 * construction, and every item from one load shares that same JADNative. Calling destroy on any
 * one item destroys the shared object but clears only that item's reference. Video playback events
 * go to the SDK's video reporter, timed in seconds from when the video view was built.
 */
package app.ad.jd.sdk.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.media.ApiMediaView;

import java.util.ArrayList;
import java.util.List;

import app.media.MediaErrorReporter;
import app.media.MediaListener2;
import app.media.config.VideoConfig;
import app.ad.core.AdTouchHelper;
import ad.model.core.AdResponseListener;
import app.ad.core.base.NativeAdView2;
import ad.request.AdRequest;
import ad.report2.BidReportBean;

public class JdNativeAdData extends NativeAdView2<JADMaterialData, View> {

    /**
     * Stays null until JdNativeLoader assigns it, and becomes null again after destroy; each use
     * below checks it for null first.
     */
    public JADNative nativeAd2;

    public JdNativeAdData(JADMaterialData nativeAd, AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    private boolean loaded = false;

    @Override
    public View createAdView(Context context) {
        // Without a material item, no view is built and the caller gets null.
        if (nativeAd == null) return null;
        int type = 1;
        int layout;
        // getLayout is called once, and its value is kept in layout for the later comparisons;
        // layouts 230, 232 and 302 select loading style 2, and all others keep style 1.
        if ((layout = getLayout()) == 230 || layout == 232 || layout == 302) {
            type = 2;
        }
        // Autoplay is read once, from whether Wi-Fi is connected at the moment the view is built.
        VideoConfig config = new VideoConfig.VideoConfigBuilder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(type)
                .build();
        // Non-video materials give null here, so callers must handle a null view.
        return createVideoView(context, config);
    }

    @Override
    public void destroy() {
        // Clearing the field stops the media listener and bindClickViews on this item from calling
        // into the destroyed JADNative.
        if (nativeAd2 != null) {
            nativeAd2.destroy();
            nativeAd2 = null;
        }
        super.destroy();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        // The logo comes from the SDK widget rather than the material, so a loaded item is not
        // needed.
        return JADNativeWidget.getLogo(context);
    }

    /**
     * Set when the video view is built; it is the zero point for getVideoPlayedSeconds.
     */
    public long videoStartTime = 0;

    public ApiMediaView createVideoView(Context context, VideoConfig videoConfig) {
        // Only material type 2 gets a video view, and only when it also has a non-empty video URL.
        if (getMaterialType() != 2) {
            return null;
        }
        String videoUrl = nativeAd.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        // The first image URL, if there is one, goes to setBeforeUrl; with no images an empty
        // string is passed.
        List<String> imgUrl = getImageUrls();
        String url = "";
        if (imgUrl.size() > 0) {
            url = imgUrl.get(0);
        }
        // With no request, the site id is -1.
        int siteId = adSlot != null ? adSlot.siteId : -1;
        ApiMediaView view1 = new ApiMediaView(context)
                                .setSiteId(siteId)
                .setBeforeUrl(url)
                .setLoadingImgStyle(videoConfig.loadingStyle)
                .setAutoPlay(videoConfig.autoPlay)
                .setDataSource(videoUrl)
                .setVideoSize(getMaterialWidth(), getMaterialHeight());
        if (!TextUtils.isEmpty("")) {
            view1.setAfterUrl("");
        }
        // The clock starts when the view is built, so every reported time counts from this point,
        // including any time before playback begins.
        videoStartTime = System.currentTimeMillis();
        // Each playback callback goes to the SDK video reporter with elapsed wall-clock seconds
        // rather than the player's progress values.
        view1.setMediaListener(new MediaListener2() {
            @Override
            public void onAutoPlayChanged(boolean autoPlay) {
                if (nativeAd2 == null) {
                    return;
                }
                // Any autoplay change, whether on or off, is reported as the video about to start.
                nativeAd2.getJADVideoReporter().reportVideoWillStart();
            }

            @Override
            public void onProgress(long progress, int totalDuration) {
            }

            @Override
            public void onStarted() {
                if (nativeAd2 == null) {
                    return;
                }
                nativeAd2.getJADVideoReporter().reportVideoStart(getVideoPlayedSeconds());
            }

            @Override
            public void onPausedAt(long progress) {
                if (nativeAd2 == null) {
                    return;
                }
                nativeAd2.getJADVideoReporter().reportVideoPause(getVideoPlayedSeconds());
            }

            @Override
            public void onResumedAt(long progress) {
                if (nativeAd2 == null) {
                    return;
                }
                nativeAd2.getJADVideoReporter().reportVideoResume(getVideoPlayedSeconds());
            }

            @Override
            public void onReplay() {
            }

            @Override
            public void onFinished(long progress) {
                if (nativeAd2 == null) {
                    return;
                }
                nativeAd2.getJADVideoReporter().reportVideoCompleted(getVideoPlayedSeconds());
            }

            @Override
            public void onError(int code, String message) {
                // Errors are reported with the listener itself as the source, whether or not
                // nativeAd2 is still set.
                MediaErrorReporter.reportError(this, code, message);
            }
        });
        return view1;
    }

    @Override
    public String getTitle() {
        // A missing item gives empty strings for the title and description, not null.
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public List<String> getImageUrls() {
        // With no item, a new empty list is returned, so createVideoView's size check has a list
        // to read.
        return nativeAd == null ? new ArrayList<>() : nativeAd.getImageUrls();
    }

    public float getVideoPlayedSeconds() {
        // For example, 2500 ms since videoStartTime gives 2.5 seconds.
        return (System.currentTimeMillis() - videoStartTime) / 1000F;
    }

    @Override
    public boolean isValid() {
        // Valid for 30 minutes (1,800,000 ms) after the base class's createTime; because the
        // comparison is strict, an ad at exactly 30 minutes is no longer valid.
        return System.currentTimeMillis() - createTime < 30 * 60 * 1000;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isSupportCreative() {
        return false;
    }

    @Override
    public void addView(View clickView) {
        // Clicks on views added here are reported through AdTouchHelper rather than through the
        // SDK's registerNativeView.
        AdTouchHelper.onAdClicked(this, clickView);
    }

    @Override
    public boolean isSupportShake() {
        // Shake support follows hasVideo from the base class.
        return hasVideo();
    }

    // Only for ad style 61: true when the configured size is unset or taller than wide
    @Override
    public boolean isLoaded() {
        // Any request style other than 61 returns false before the size is read.
        if (getAdData().getAdSlot().requestAdType != 61) {
            return false;
        }
        // The size comes from the slot's configured content, not from the material: 0x0 gives
        // true, 720x1280 gives true, and 1280x720 or equal sides give false.
        int min = getAdData().getAdSlot().adContentItem.adContent.width;
        int max = getAdData().getAdSlot().adContentItem.adContent.height;
        if (min == 0 && max == 0) {
            return true;
        }
        return min < max;
    }

    @Override
    public void notifyAdShow() {
        // Show and pause notices go to AdTouchHelper, not to the SDK.
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

    @Override
    public void pause() {

    }

    @Override
    public String getMarketingUrl() {
        return null;
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public int getMaterialHeight() {
        return 0;
    }

    @Override
    public int getMaterialWidth() {
        return 0;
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
    public void resume() {

    }

    @Override
    public void reportError(int code, int errorCode, String errorMessage, BidReportBean biddingReportBean) {

    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public void setAdStatus(int price) {
    }

    @Override
    public void bindClickViews(View rootView, View videoView, View creativeView, List<View> clickViews, List<View> creativeViews, List<View> downloadViews, AdResponseListener listener) {
        // The base-class binding runs even when nativeAd2 is null; only the SDK registration below
        // depends on it.
        super.bindClickViews(rootView, videoView, creativeView, clickViews, creativeViews, downloadViews, listener);
        if (nativeAd2 == null) {
            return;
        }

        // Casts the root view's context to Activity and the root view to ViewGroup, so both must
        // hold. Only clickViews are registered, with an empty creative list, and SDK exposure and
        // clicks are forwarded to onAdExpose and onAdClick.
        nativeAd2.registerNativeView((Activity) rootView.getContext(), (ViewGroup) rootView, clickViews, new ArrayList<>(), new JADNativeInteractionListener() {
            @Override
            public void onExposure() {
                onAdExpose();
            }

            @Override
            public void onClick(View view) {
                onAdClick();
            }

            // A close event from the SDK triggers nothing here.
            @Override
            public void onClose(@Nullable View view) {
            }
        });
    }
}
