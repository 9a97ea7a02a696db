/*
 * Adapts a self-rendered native ad SDK to the BaseNativeAdn pipeline. loadAd asks the SDK for ads
 * and hands each loaded ad to the load task's listener as a one-element list. createAdapters then
 * wraps each ad in a PtgAdContainerAdn and records the pair in rawAdMap. buildNativeAdapter serves
 * title, description, covers and icon from the ad's advert data. rawAdMap and videoViewMap, both
 * keyed by adapter, are the state that getMediaView, registerViewForInteraction, the bid
 * notifications and destroy look up. Video ads get at most one VideoPlayerView per adapter, built
 * early under autoplay or on the first media-view request, and clicks and shows are reported only
 * after registerViewForInteraction installs its listener.
 */
package com.elravo.adn.ptg;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.baseutil.CollectionUtil;
import com.elravo.baseutil.StringUtil;
import com.elravo.common.Image;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.BaseNativeAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdAdapter;
import com.elravo.sdk.business.adn.load.AdnLoadTask;
import com.elravo.sdk.business.cache.CacheChecker;
import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.iso.ReflectionInvoker;
import com.elravo.sdk.player.VideoPlayerView;
import com.elravo.sdk.util.ResourceUtil;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.PtgImageInfo;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PtgNativeAdn extends BaseNativeAdn<PtgNativeExpressAd> {

    /**
     * Assigned the player most recently built by createVideoPlayer; lookups per adapter go through
     * videoViewMap instead.
     */
    @Nullable
    private VideoPlayerView videoPlayer;
    /**
     * Stays null until loadAd runs. The SDK listener reads this field when it fires, not when it
     * is created, so a later loadAd call also receives results that arrive for an earlier request.
     */
    @Nullable
    private AdnLoadTask<PtgNativeExpressAd> loadCallback;

    /**
     * Location is used only when the SDK config flag and the remote value use_ad_sdk_location
     * (default 1 when absent) both agree; for example, a true flag with a remote value of 0 yields
     * false. The helper is initialised here, before any loadAd call on this instance.
     */
    public PtgNativeAdn(AdnConfig config, AdTask task){
        super(config, task);
        // Calls SdkConfig.useLocation through ReflectionInvoker by class name, method name and
        // descriptor, then unboxes the result to boolean.
        boolean isUseLocation = (boolean) ReflectionInvoker.onInvokeVirtual(adTask.getAdContext().getSdkConfig(), new Object[0], "com.elravo.api.SdkConfig", "useLocation", "()Z");
        isUseLocation = isUseLocation && adTask.getAdContext().getRemoteConfig().getInt("use_ad_sdk_location", 1) == 1;
        PtgAdvertHelper.init(getContext(), adnConfig, isUseLocation);
        adnRecord.update(getRecordKey());
        adTask.reportEvent(70, new String[]{adnConfig.getAdnId(), adnConfig.getPlacementId()});
    }

    @Override
    public CacheChecker<PtgNativeExpressAd> createCacheChecker() {
        // A cached ad counts as valid only while the SDK reports it ready. Recycling destroys the
        // ad only when forced, so a non-forced recycle leaves it untouched.
        return new CacheChecker<PtgNativeExpressAd>() {
            @Override
            public boolean isValid(PtgNativeExpressAd data) {
                // 检查广告的时效性
                return data.isReady();
            }

            @Override
            public void recyle(PtgNativeExpressAd data, boolean force) {
                // 如果是强制回收，则需要对渲染的广告进行 destroy 操作
                if (force) {
                    data.destroy();
                }
            }
        };
    }

    @Override
    public void destroy(@Nullable AdAdapter adapter) {
        if (adapter != null) {
            PtgNativeExpressAd ad = rawAdMap.remove(adapter);
            if (ad != null) {
                ad.destroy();
            }
            adapter.setVideoLifeCallback((IVideoLifeCallback) null);
        }
        super.destroy(adapter);
    }

    @Override
    public View getMediaView(AdAdapter adapter) {
        try {
            RunLog.d("PtgNativeAdn", "ptg native ad get media view");
            PtgNativeExpressAd rawObj = rawAdMap.get(adapter);
            if (adapter == null || rawObj == null) {
                return null;
            }

            // The player may still sit in an earlier container, and a view with a parent
            // cannot be added again, so it is detached before being handed back.
            if (adapter.isVideoAd()) {
                // createVideoPlayer hands back the cached player for this adapter if one exists,
                // so repeated calls return the same view. A null result (no NativeAdAdapter, no
                // custom video, empty URL) ends in the catch block, and the method then returns
                // null.
                VideoPlayerView videoPlayer = createVideoPlayer(adapter, rawObj);
                ViewParent parent = videoPlayer.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(videoPlayer);
                }
                // Mute is applied on every call, so a reused player follows the current isMute
                // value.
                videoPlayer.setMute(isMute);
                videoViewMap.put(adapter, videoPlayer);
                return videoPlayer;
            }

            List<Image> covers = adapter.getAdInfo().getCovers();
            return createImageView(getContext(), covers, adapter);
        } catch (Throwable throwable) {
            NHLogger.sendException(throwable);
        }
        return null;
    }

    @Override
    public boolean enableRegisterViewPost(@Nullable AdAdapter adapter) {
        return false;
    }

    @Override
    public void createAdapters(List rawObjects) {
        super.createAdapters(rawObjects);
        for (Object object : rawObjects) {
            PtgNativeExpressAd ad = (PtgNativeExpressAd) object;
            AdInfo template = createAdInfo((PtgNativeExpressAd) object);
            JSONObject responseContent = PtgAdvertHelper.getResponseContentObj(ad, PtgAdvertHelper.tokenSetA);
            // Only when the helper yields a JSON object are its text and the ad id written to the
            // template; otherwise neither key is set.
            if (responseContent != null) {
                template.put(1021, responseContent.toString());
                template.put(1049, ad.getAdId());
            }
            AdAdapter adapter = new PtgAdContainerAdn(template, this, adTask);
            rawAdMap.put(adapter, ad);
            adapters.add(adapter);
            if (!template.isVideo()) {
                // Reads the RequestInfo field enableImagePreDownload by reflection; image covers
                // are preloaded only when it is true.
                Boolean preDownloadImage = (Boolean) ReflectionInvoker.onReadFieldVirtual(adTask.getRequestInfo(), "com.elravo.api.RequestInfo", "enableImagePreDownload", "Z");
                if (preDownloadImage) {
                    preloadImages(template.getCovers());
                }
            } else {
                // Builds the player early only when autoplay is on. Each video ad that has a
                // usable URL gets its own player.
                if (isAutoPlay()) {
                    createVideoPlayer(adapter, ad);
                }
            }
            String s = "isVideo:" + template.isVideo();
        }
    }

    @Override
    public int getCreateType(@Nullable Object rawObject) {
        return getSdkCreateType((PtgNativeExpressAd) rawObject);
    }

    @Override
    public void loadAd(AdnLoadTask callback) {
        super.loadAd(callback);
        this.loadCallback = callback;
        final AdSlot slot = new AdSlot.Builder().setPtgSlotId(adnConfig.getPlacementId())
                .setSelfRender(true).build();

        PtgAdSdk.get().loadNativeExpressAd(getContext(), slot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onError(AdError adError) {
                try {
                    // A null AdError sends no error to the load task, and any throwable raised
                    // during the conversion is printed rather than rethrown.
                    if (adError != null) {
                        String s = "加载失败" + ",code:" + adError.getErrorCode() + " msg:" + adError.getMessage();
                        if (loadCallback != null) {
                            int errorCode = adError.getErrorCode();
                            String msg = adError.getMessage();
                            loadCallback.listener.onError((com.elravo.api.AdError) ReflectionInvoker.onInvokeConstructor(new Object[]{errorCode, msg}, "com.elravo.api.AdError", "(ILjava/lang/String;)V"));
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                if (loadCallback != null) {
                    List list = new ArrayList();
                    list.add(ad);
                    loadCallback.listener.onAdLoaded(list);
                }
            }
        });
    }

    @Override
    public double getRawPrice(@Nullable Object rawObject) {
        if (rawObject instanceof PtgNativeExpressAd) {
            return Double.valueOf(((PtgNativeExpressAd) rawObject).getEcpm());
        }
        return -1;
    }

    @Override
    public BaseNativeAdn.NativeData createNativeData(Object rawObject) {
        return buildNativeAdapter((PtgNativeExpressAd) rawObject);
    }

    /**
     * Returns null for a null ad or one with no advert data. Otherwise each accessor of the
     * returned NativeData reads the captured advert data at call time, not when the object is
     * built.
     */
    public BaseNativeAdn.NativeData buildNativeAdapter(PtgNativeExpressAd ad) {
        if (ad == null || ad.getAdvertData() == null) {
            return null;
        }

        final NativeAdvertData data = ad.getAdvertData();
        return new BaseNativeAdn.NativeData() {
            @Override
            public String title() {
                return data.getTitle();
            }

            @Override
            public String description() {
                return data.getDesc();
            }

            @Override
            public boolean isVideo() {
                // Video only when the ad is a video and video is not disabled for this adn.
                // coverList below tests the raw ad.isVideo instead, so a video ad with video
                // disabled still gets its video cover rather than the image list.
                return ad.isVideo() && !isVideoDisabled();
            }

            @Override
            public List<Image> coverList() {
                // A video ad yields at most one cover, its video cover sized by the advert width
                // and height, and none if that URL is empty. An image ad yields one Image per
                // entry, or an empty list when there are no entries. Any throwable makes the
                // method return null instead of a list.
                try {
                    List<Image> coverImgs = new ArrayList<>();
                    if (ad.isVideo()) {
                        String videoCover = data.getVideoCover();
                        if (StringUtil.isNotEmpty(videoCover)) {
                            int w = data.getWidth();
                            Integer h = data.getHeight();
                            coverImgs.add((Image) ReflectionInvoker.onInvokeConstructor(new Object[]{videoCover, w, h},
                                    "com.elravo.common.Image", "(Ljava/lang/String;II)V"));
                        }
                    } else {
                        List<PtgImageInfo> imageInfoList = data.getImageList();
                        if (CollectionUtil.isEmpty(imageInfoList)) {
                            return coverImgs;
                        }
                        for (PtgImageInfo iinfo : imageInfoList) {
                            String url = iinfo.getImageUrl();
                            // The value passed second to the (String, int, int) constructor is the
                            // image width and the third is its height, whatever the local names
                            // say.
                            int h = iinfo.getWidth();
                            Integer w = iinfo.getHeight();
                            coverImgs.add((Image) ReflectionInvoker.onInvokeConstructor(new Object[]{url, h, w},
                                    "com.elravo.common.Image", "(Ljava/lang/String;II)V"));
                        }
                    }
                    return coverImgs;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }

            @Override
            public Image icon() {
                try {
                    String logoUrl = data.getLogo();
                    // No logo size is read, so both dimensions are -1.
                    Integer i = -1;
                    return (Image) ReflectionInvoker.onInvokeConstructor(new Object[]{logoUrl, i, i}, "com.elravo.common.Image",
                            "(Ljava/lang/String;II)V");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }

            @Override
            public Drawable adLogoDrawable() {
                try {
                    // Looks up the bundled drawable by resource name; a failed lookup is logged
                    // and yields null.
                    return ResourceUtil.getDrawable("noah_sdk_ptg_ad_logo");
                } catch (Throwable throwable) {
                    RunLog.e("PtgNativeAdn", "getAdLogoDrawable error", throwable);
                }
                return null;
            }

            @Override
            public int nativeAdType() {
                return 2;
            }
        };
    }

    @Override
    public void registerViewForInteraction(AdAdapter adapter, ViewGroup clickView,
                                           @NonNull List clickViews, @Nullable List creativeViewList,
                                           @Nullable List dislikeViews) {
        final PtgNativeExpressAd expressAd = rawAdMap.get(adapter);
        if (expressAd == null) {
            return;
        }
        expressAd.registerAdvertViews(clickView, clickViews, creativeViewList, null);
        expressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdClicked() {
                adTask.reportEvent(98, new String[] {adnConfig.getAdnId(), adnConfig.getPlacementId()});
                notifyAdClicked(adapter);
            }

            @Override
            public void onAdShow() {
                // A player already built for this adapter is started here only under autoplay;
                // without autoplay it stays idle at show time.
                VideoPlayerView bVideoManager = videoViewMap.get(adapter);
                if (bVideoManager != null && isAutoPlay()) {
                    bVideoManager.play();
                }
                adTask.reportEvent(97, new String[] {adnConfig.getAdnId(), adnConfig.getPlacementId()});
                notifyAdShown(adapter);
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onRenderSuccess(View view) {
            }

            @Override
            public void onRenderFail(AdError adError) {
                // Render failure is only reported as an event; no base-class notification follows.
                adTask.reportEvent(107, new String[] {adnConfig.getAdnId(), adnConfig.getPlacementId()});
            }
        });
    }

    @Override
    public void sendLossNotification(AdAdapter adapter, int winEcpm, int lossEcpmInWinnerSdk) {
        PtgNativeExpressAd object = rawAdMap.get(adapter);
        if (object != null) {
            AdBidLossReason reason = new AdBidLossReason();
            reason.setLossCode("1001");
            object.notifyBidLoss(reason);
        }
    }

    @Override
    public void sendWinNotification(AdAdapter adapter, int secondEcpm) {
        PtgNativeExpressAd object = rawAdMap.get(adapter);
        if (object != null) {
            // Forwards secondEcpm with -1 as the second argument; a no-op when the adapter has no
            // raw ad.
            object.notifyBidWin(secondEcpm, -1);
        }
    }

    public int getSdkCreateType(@Nullable PtgNativeExpressAd ptgNativeExpressAd) {
        // Returns -1 for null; otherwise the helper decides from the ad together with this adn's
        // video-disabled and template-render flags.
        if (ptgNativeExpressAd != null) {
            return PtgAdvertHelper.getSdkCreateType(ptgNativeExpressAd, isVideoDisabled(), isTemplateRender());
        }
        return -1;
    }

    @Override
    public boolean isValid() {
        if (!rawAds.isEmpty() && rawAds.get(0) != null) {
            return rawAds.get(0).isReady();
        } else {
            return super.isValid();
        }
    }

    @Nullable
    private synchronized VideoPlayerView createVideoPlayer(@NonNull final AdAdapter adapter, @NonNull PtgNativeExpressAd ad) {
        try {
            VideoPlayerView existing = videoViewMap.get(adapter);
            if (existing != null) {
                return existing;
            }
            if (!(adapter instanceof NativeAdAdapter)) {
                return null;
            }
            final NativeAdAdapter dataAdapter = (NativeAdAdapter) adapter;
            final PtgNativeExpressAd.CustomizeVideo customizeVideo = ad.getCustomizeVideo();
            if (customizeVideo == null) {
                return null;
            }
            String url = customizeVideo.getVideoUrl();
            if (StringUtil.isEmpty(url)) {
                return null;
            }
            String coverImgUrl = customizeVideo.getCoverUrl();
            // The cover size comes from the advert data; if getAdvertData returns null, this
            // throws and the method returns null from the catch block.
            int w = ad.getAdvertData().getWidth();
            Integer h = ad.getAdvertData().getHeight();
            Image image =
                    (Image) ReflectionInvoker.onInvokeConstructor(new Object[]{coverImgUrl, w, h}, "com.elravo.common.Image",
                    "(Ljava/lang/String;II)V");
            VideoPlayerView.Params params = createVideoParams(dataAdapter, url, image);
            final VideoPlayerView video = new VideoPlayerView(params);

            // Once a player exists, the ad info gets 1 under key 1130 and the player's duration
            // under key 1140.
            adapter.getAdInfo().put(1130, 1);
            adapter.getAdInfo().put(1140, params.getDuration());
            // Each playback event first runs the base VideoListener handling, then is reported to
            // the ad's custom video object where a report method exists.
            video.setVideoEventListener(new VideoListener(dataAdapter, video) {
                @Override
                public void onPlay() {
                    super.onPlay();
                    customizeVideo.reportVideoStart();
                    // The listener stops the view stored for this adapter when it starts playing,
                    // unless that view is the one that just began.
                    if (videoViewMap.get(adapter) != video) {
                        PtgNativeAdn.this.stopPlayback(adapter);
                    }
                }

                @Override
                public void onPause() {
                    super.onPause();
                    customizeVideo.reportVideoPause();
                    RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                            "PtgNativeAdn", "ptg native ad on video pause");
                }

                @Override
                public void onCompletion() {
                    super.onCompletion();
                    RunLog.i("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(),
                            "PtgNativeAdn", "ptg native ad on video complete");
                    customizeVideo.reportVideoComplete();
                }

                @Override
                public boolean onError(int what, int extra) {
                    return super.onError(what, extra);
                }
            });
            videoPlayer = video;
            // The map entry is what getMediaView, onAdShow and stopPlayback later read; the field
            // only tracks the latest player.
            videoViewMap.put(adapter, video);
            return video;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    private void stopPlayback(@NonNull AdAdapter adapter) {
        // Stops the player mapped to the adapter; does nothing when none is mapped.
        VideoPlayerView video = videoViewMap.get(adapter);
        if (video != null) {
            video.stop();
        }
    }
}
