/*
 * Adapts one ad from the 360 API response to the BaseNativeAd contract the SDK uses. The getters
 * read the inherited dataBean, and nativeAd for the request id, and return neutral defaults when
 * the data is null. The listener factories getAdStyle, getAdExtraInfo, getAdSizeInfo and
 * getAdTagInfo return callbacks. These either look up the matching event tracking URLs with
 * filterTracks or read fixed URL lists from appInfo, then hand them to sendTrackUrls. Each URL
 * goes through signParam, which fills macros from the inherited touchListener, the last playback
 * second and the encrypted price, before getWithTag sends it.
 */
package ad.api360.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdSdk;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;
import app.ads.sdk.core.util.AdUrlEncryptor;

/**
 * The three quartile flags make sure each video milestone is reported at most once per instance.
 * They are set only in onProgress, and nothing in this class clears them.
 */
public class Api360SplashAd extends BaseNativeAd<AdResponse, AdResponse.Ad> {

    /**
     * 是否已上报进度25%
     */
    private boolean firstQuartileReported;
    /**
     * 是否已上报进度50%
     */
    private boolean midpointReported;
    /**
     * 是否已上报进度75%
     */
    private boolean thirdQuartileReported;

    /**
     * Holds the last playback second seen by onProgress. signParam substitutes it for the
     * play-time and duration macros, so URLs sent before any progress callback get 0.
     */
    private long playSecond;
    @Override
    public String getAdPackageName() {
        // A fixed label; getAppInfo passes the same string to ApiAppInfo.
        return "360api";
    }

    @Override
    public AdStateListener getAdStyle() {
        // Each callback reads dataBean when it is called, not when the listener is created, so the
        // listener can be handed out before the ad data is set. Callbacks with bodies send appInfo
        // event tracks and do nothing when appInfo or the matching track is missing.
        return new AdStateListener() {
            @Override
            public void onShow() { }

            @Override
            public void onClick() { }

            @Override
            public void onClose() {
                // onClose sends the type-11 (EVENT_APP_UNINSTALL) tracks from appInfo.eventTracks,
                // not the video tracks.
                if (dataBean != null && null != dataBean.appInfo) {
                    List<String> schemeTracks11 = filterTracks(Api360Constants.EVENT_APP_UNINSTALL, dataBean.appInfo.eventTracks);
                    if(schemeTracks11 != null) {
                        sendTrackUrls(schemeTracks11,
                                "onAppUninstallByScheme");
                    }
                }
            }

            @Override
            public void onSkip() { }

            @Override
            public void onVideoStart() { }

            @Override
            public void onVideoEnd() {
                if (dataBean != null && null != dataBean.appInfo) {
                    // onVideoEnd sends the type-12 (EVENT_APP_INSTALL) tracks from appInfo.
                    List<String> schemeTracks12 = filterTracks(Api360Constants.EVENT_APP_INSTALL, dataBean.appInfo.eventTracks);
                    if(schemeTracks12 != null) {
                        sendTrackUrls(schemeTracks12,
                                "onAppInstallByScheme");
                    }
                }
            }

            @Override
            public void onRenderSuccess() { }

            @Override
            public void onRenderFail() {
                if (dataBean != null && null != dataBean.appInfo) {
                    // onRenderFail sends the type-13 (EVENT_INVOKE_APP_FAIL) tracks from appInfo.
                    List<String> schemeTracks13 = filterTracks(Api360Constants.EVENT_INVOKE_APP_FAIL, dataBean.appInfo.eventTracks);
                    if(schemeTracks13 != null) {
                        sendTrackUrls(schemeTracks13,
                                "onInvokeAppFailByScheme");
                    }
                }
            }

            @Override
            public void onDownloadStart() {}

            @Override
            public void onDownloadFinish() {
                if (dataBean != null && null != dataBean.appInfo) {
                    // onDownloadFinish sends the type-14 (EVENT_INVOKE_APP_SUCCESS) tracks from
                    // appInfo.
                    List<String> schemeTracks14 = filterTracks(Api360Constants.EVENT_INVOKE_APP_SUCCESS, dataBean.appInfo.eventTracks);
                    if(schemeTracks14 != null) {
                        sendTrackUrls(schemeTracks14, "onInvokeAppSuccessByScheme");
                    }
                }
            }

            @Override
            public void onInstallFinish() {}
        };
    }

    @Override
    public DownloadProgressListener getAdExtraInfo() {
        // Each video callback looks up one event type in dataBean.video.eventTracks. None of them
        // send anything when the ad has no video.
        return new DownloadProgressListener() {
            @Override
            public void onProgress(long second, long progress, long duration) {
                // Stored before the null check, so signParam sees the latest second even when
                // dataBean is missing.
                playSecond = second;
                if(dataBean != null && dataBean.video != null) {
                    // The branches form an else-if chain, so one callback reports at most one
                    // milestone, lowest first. For example, a first call with progress 80 sends
                    // only the 25% tracks, the next call with 80 sends 50%, and a third sends 75%.
                    if (progress >= 25 && !firstQuartileReported) {
                        // The flag is set before the lookup, so a milestone with no matching
                        // tracks is still marked as done and is not tried again.
                        firstQuartileReported = true;
                        List<String> firstQuartileTracks = filterTracks(
                                Api360Constants.EVENT_VIDEO_FIRST_QUARTILE,
                                dataBean.video.eventTracks);
                        if (firstQuartileTracks != null) {
                            sendTrackUrls(firstQuartileTracks,
                                    "video firstquartile");
                        }
                    } else if (progress >= 50 && !midpointReported) {
                        midpointReported = true;
                        List<String> midPointTracks = filterTracks(
                                Api360Constants.EVENT_VIDEO_MIDPOINT,
                                dataBean.video.eventTracks);
                        if (midPointTracks != null) {
                            sendTrackUrls(midPointTracks,
                                    "video midpoint");
                        }
                    } else if (progress >= 75 && !thirdQuartileReported) {
                        thirdQuartileReported = true;
                        List<String> thirdQuartileTracks = filterTracks(
                                Api360Constants.EVENT_VIDEO_THIRD_QUARTILE,
                                dataBean.video.eventTracks);
                        if (thirdQuartileTracks != null) {
                            sendTrackUrls(thirdQuartileTracks,
                                    "video thirdquartile");
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if(dataBean != null && dataBean.video != null) {
                    // onError sends the type-15 (EVENT_VIDEO_ERROR) tracks; the code and message
                    // are not used.
                    List<String> videoErrorTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_ERROR,
                            dataBean.video.eventTracks);
                    if (videoErrorTracks != null) {
                        sendTrackUrls(videoErrorTracks, "video onError");
                    }
                }
            }

            @Override
            public void onPlay(boolean auto) {
                if(dataBean != null && dataBean.video != null) {
                    // onPlay sends the type-1 start tracks whether or not auto is true.
                    List<String> videoStartTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_START,
                            dataBean.video.eventTracks);
                    if (videoStartTracks != null) {
                        sendTrackUrls(videoStartTracks, "video start");
                    }
                }
            }

            @Override
            public void onStart() {
                if(dataBean != null && dataBean.video != null) {
                    // onStart maps to EVENT_VIDEO_CLOSE_MUTE (16).
                    List<String> videoCloseMuteTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_CLOSE_MUTE,
                            dataBean.video.eventTracks);
                    if (videoCloseMuteTracks != null) {
                        sendTrackUrls(videoCloseMuteTracks, "video onCloseMute");
                    }
                }
            }

            @Override
            public void onFinish() {
                if(dataBean != null && dataBean.video != null) {
                    // onFinish sends the type-5 finish tracks.
                    List<String> videoFinishTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_FINISH,
                            dataBean.video.eventTracks);
                    if (videoFinishTracks != null) {
                        sendTrackUrls(videoFinishTracks, "video onFinish");
                    }
                }
            }

            @Override
            public void onCancel() { }

            @Override
            public void onDeleted() {
                if(dataBean != null && dataBean.video != null) {
                    // onDeleted maps to EVENT_VIDEO_MUTE (6).
                    List<String> videoMuteTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_MUTE,
                            dataBean.video.eventTracks);
                    if (videoMuteTracks != null) {
                        sendTrackUrls(videoMuteTracks, "video onMute");
                    }
                }
            }

            @Override
            public void onRetry() {
                if(dataBean != null && dataBean.video != null) {
                    // onRetry maps to EVENT_VIDEO_SKIP (8).
                    List<String> videoSkipTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_SKIP,
                            dataBean.video.eventTracks);
                    if (videoSkipTracks != null) {
                        sendTrackUrls(videoSkipTracks, "video onSkip");
                    }
                }
            }

            @Override
            public void onPause() {
                if(dataBean != null && dataBean.video != null) {
                    // onPause sends the type-17 pause tracks.
                    List<String> videoPauseTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_PAUSE,
                            dataBean.video.eventTracks);
                    if (videoPauseTracks != null) {
                        sendTrackUrls(videoPauseTracks, "video onPause");
                    }
                }
            }

            @Override
            public void onResume() {
                if(dataBean != null && dataBean.video != null) {
                    // onResume sends the type-18 resume tracks.
                    List<String> videoResumeTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_RESUME,
                            dataBean.video.eventTracks);
                    if (videoResumeTracks != null) {
                        sendTrackUrls(videoResumeTracks, "video onResume");
                    }
                }
            }

            @Override
            public void onInstalled() {
                if(dataBean != null && dataBean.video != null) {
                    // onInstalled maps to EVENT_VIDEO_PRELOAD_FINISH (10).
                    List<String> videoPreLoadFinishTracks = filterTracks(
                            Api360Constants.EVENT_VIDEO_PRELOAD_FINISH,
                            dataBean.video.eventTracks);
                    if (videoPreLoadFinishTracks != null) {
                        sendTrackUrls(videoPreLoadFinishTracks,
                                "video preloadFinish");
                    }
                }
            }
        };
    }

    @Override
    public String getAdSource() {
        // The source is returned only for video ads; an image ad gives null even when source is
        // set.
        if (dataBean != null && dataBean.video != null) {
            return dataBean.source;
        }
        return null;
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base click handling runs first, then every click tracking URL is sent, on each call.
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean != null && dataBean.clickTrackUrls != null) {
            sendTrackUrls(dataBean.clickTrackUrls, "onAdViewClick");
        }
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Registering a view counts as the impression: every call sends impTrackUrls again through
        // signParam.
        if (dataBean != null && dataBean.impTrackUrls != null) {
            sendTrackUrls(dataBean.impTrackUrls, "onAdViewExposed");
        }
    }

    @Override
    public InstallListener getAdSizeInfo() {
        // Install callbacks use fixed appInfo lists: ssUrls when installing starts and sfUrls when
        // it ends. onPrepared and onCancel send nothing.
        return new InstallListener() {
            @Override
            public void onPrepared() { }

            @Override
            public void onStart() {
                if (dataBean != null && null != dataBean.appInfo
                        && dataBean.appInfo.ssUrls != null) {
                    sendTrackUrls(dataBean.appInfo.ssUrls,
                            "install start");
                }
            }

            @Override
            public void onInstallEnd() {
                if (dataBean != null && null != dataBean.appInfo
                        && dataBean.appInfo.sfUrls != null) {
                    sendTrackUrls(dataBean.appInfo.sfUrls,
                            "install end");
                }
            }

            @Override
            public void onCancel() { }
        };
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        // Download callbacks send appInfo.dsUrls on start and dfUrls on completion. Progress,
        // cancel and error are ignored.
        return new DownloadListener2() {
            @Override
            public void onPrepared() {}

            @Override
            public void onStartDownload() {
                if (dataBean != null && null != dataBean.appInfo
                        && dataBean.appInfo.dsUrls != null) {
                    sendTrackUrls(dataBean.appInfo.dsUrls,
                            "start download");
                }
            }

            @Override
            public void onProgress(int progress, long millis) {}

            @Override
            public void onCompleted() {
                if (dataBean != null && null != dataBean.appInfo
                        && dataBean.appInfo.dfUrls != null) {
                    sendTrackUrls(dataBean.appInfo.dfUrls,
                            "finish download");
                }
            }

            @Override
            public void onCancel() { }

            @Override
            public void onError(int code, String message) { }
        };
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
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_360;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_360;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public String getAdText() {
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getId() {
        // The id comes from the response's requestId, not from the selected ad, so it is null
        // until nativeAd and its data are set.
        if (nativeAd == null || nativeAd.data == null) {
            return null;
        }
        return nativeAd.data.requestId;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public int getBehavior() {
        // Download ads are checked first. A download ad with a link gets 13, a non-download ad
        // with a non-empty link gets 10, and anything else, including a null dataBean, gets 0.
        if (null == dataBean) {
            return 0;
        }
        if (dataBean.isDownloadAd()) {
            return 13;
        }
        if (!TextUtils.isEmpty(dataBean.link)) {
            return 10;
        }
        return 0;
    }

    @Override
    public int getMaterialHeight() {
        if(dataBean == null) return 0;
        // Video dimensions take precedence. Only when there is no video is the first image used,
        // with its height cast to int. With neither, the result is 0.
        if (dataBean.video != null) {
            return dataBean.video.height;
        } else if (dataBean.imgs != null && dataBean.imgs.size() > 0) {
            return (int) dataBean.imgs.get(0).height;
        }
        return 0;
    }

    @Override
    public int getMaterialWidth() {
        if(dataBean == null) return 0;
        // Same precedence as getMaterialHeight: video width first, then the first image's width
        // cast to int, else 0.
        if (dataBean.video != null) {
            return dataBean.video.width;
        } else if (dataBean.imgs != null && dataBean.imgs.size() > 0) {
            return (int) dataBean.imgs.get(0).width;
        }
        return 0;
    }

    @Override
    public String getCoverUrl() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.coverUrl;
        }
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getDesc() {
        // Returns an empty string only when dataBean is null; a missing desc still comes back as
        // null.
        return dataBean == null ? "" : dataBean.desc;
    }

    @Override
    public long getExpireTime() {
        // Only a positive video validTime is passed through; zero, a negative value or a missing
        // video gives 0.
        if (dataBean != null && dataBean.video != null && dataBean.video.validTime > 0) {
            return dataBean.video.validTime;
        }
        return 0;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        // The price is cast to int, so any fraction is dropped. getEncryptedEcpm encrypts this
        // truncated value for __win_price__.
        return (int) dataBean.price;
    }

    @Override
    public String getIconUrl() {
        return dataBean == null ? null : dataBean.adIcon;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        // Always returns a list, which is empty when there are no images. Each image adds its url
        // as it is, so a null url becomes a null entry.
        List<String> imageUrls = new ArrayList<>();
        if (dataBean != null && dataBean.imgs != null) {
            for (AdResponse.ImageInfo info: dataBean.imgs) {
                imageUrls.add(info.url);
            }
        }
        return imageUrls;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean != null && null != dataBean.appInfo) {
            // Wraps the appInfo fields with the fixed label "360api" and null for the last
            // argument. Returns null when there is no appInfo.
            return new ApiAppInfo("360api",
                    dataBean.appInfo.name, dataBean.appInfo.softCorpName,
                    dataBean.appInfo.version, dataBean.appInfo.usesPermission,
                    dataBean.appInfo.sensitiveUrl, dataBean.appInfo.pkgName,
                    null);
        }
        return null;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public int getMaterialType() {
        // Returns 0 for an empty ad, 2 when a non-empty video URL exists, and 1 otherwise. A
        // non-empty ad with no video therefore counts as 1 whether or not it has images.
        if (isEmptyAd()) {
            return 0;
        }
        if (!TextUtils.isEmpty(getVideoUrl())) {
            return 2;
        }
        return 1;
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
    public int getTemplateType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return dataBean == null ? "" : dataBean.title;
    }

    @Override
    public String getAppDownloadUrl() {
        if (dataBean != null) {
            // Returns link for any ad, while getWebUrl returns it only for download ads.
            return dataBean.link;
        }
        return null;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean != null && dataBean.appInfo != null) {
            // The open URL is the appInfo deepLink, while getDeepLink itself always returns null.
            return dataBean.appInfo.deepLink;
        }
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.videoUrl;
        }
        return null;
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
    public boolean isValid() {
        // The ad stays valid for 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes after the
        // inherited createTime. isExpired returns false regardless.
        return (System.currentTimeMillis() - createTime) < 30 * 60 * 1000;
    }

    @Override
    public String getWebUrl() {
        // Gives link only for download ads; other ads get null here even if they have a link.
        if (dataBean != null && dataBean.isDownloadAd()) {
            return dataBean.link;
        }
        return null;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public String encryptParam(String url) {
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

    /**
     * 宏替换
     */
    @Override
    public String signParam(String url) {
        // Null or empty input returns an empty string. sendTrackUrls already skips empty URLs
        // before calling this.
        if(TextUtils.isEmpty(url)) {
            return "";
        }
        // sld stays 0 unless the click type is 2; its value fills __sld__.
        int sld = 0;
        //判断点击类型
        if(touchListener.getClickType() == 2) {
            sld = 2;
            // Acceleration maxima are multiplied by 100 and cast to int, so 1.234 becomes 123. For
            // other click types these three macros stay in the URL unreplaced.
            url = url.replace("__x_max_acc__", String.valueOf((int) (touchListener.getXMaxAcc() * 100)))
                    .replace("__y_max_acc__", String.valueOf((int) (touchListener.getYMaxAcc() * 100)))
                    .replace("__z_max_acc__", String.valueOf((int) (touchListener.getZMaxAcc() * 100)));
        }
        // Each macro is replaced by a literal String.replace of every occurrence. The re_
        // coordinates always become -999. __utc_ts__ and __utc_end_ts__ are the down and up times
        // divided by 1000. __video_duration__ and __play_sec__ both receive playSecond, and
        // __play_msec__ is playSecond * 1000, so 7 becomes 7000. __win_price__ calls
        // getEncryptedEcpm for every signed URL.
        return url
                .replace("__down_x__", "" + touchListener.getDownX())
                .replace("__down_y__", "" + touchListener.getDownY())
                .replace("__up_x__", "" + touchListener.getUpX())
                .replace("__up_y__", "" + touchListener.getUpY())
                .replace("__width__", String.valueOf(touchListener.getWidth()))
                .replace("__height__", String.valueOf(touchListener.getHeight()))
                .replace("__sld__", "" + sld)
                .replace("__re_down_x__", "-999")
                .replace("__re_down_y__", "-999")
                .replace("__re_up_x__", "-999")
                .replace("__re_up_y__", "-999")
                .replace("__down_time__", String.valueOf(touchListener.getDownTime()))
                .replace("__up_time__", String.valueOf(touchListener.getUpTime()))
                .replace("__density__", String.valueOf(YYScreenUtil.getScreenDensityMu(AdSdk.getContext())))
                .replace("__utc_tms__", "" + touchListener.getDownTime())
                .replace("__utc_end_tms__", "" + touchListener.getUpTime())
                .replace("__utc_ts__", "" + touchListener.getDownTime() / 1000)
                .replace("__utc_end_ts__", "" + touchListener.getUpTime() / 1000)
                .replace("__video_duration__", "" + playSecond)
                .replace("__play_sec__", "" + playSecond)
                .replace("__play_msec__", "" + (playSecond * 1000))
                .replace("__win_price__", getEncryptedEcpm())
                ;
    }

    @Override
    public String wrapParam(String url) {
        return null;
    }

    /**
     * Null or empty lists and empty URLs are skipped. Each remaining URL is signed on its own and
     * sent through the inherited getWithTag with getHeaders, tagged with logMsg.
     */
    private void sendTrackUrls(List<String> urlList, String logMsg) {
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                if(TextUtils.isEmpty(url)) {
                    continue;
                }
                String signedUrl = signParam(url);
                getWithTag(signedUrl, logMsg, getHeaders());
            }
        }
    }

    /**
     * Encrypts the decimal string of getEcpm with AdUrlEncryptor under a fixed key. If encryption
     * throws, the stack trace is printed and an empty string fills __win_price__.
     */
    private String getEncryptedEcpm() {
        try {
            return AdUrlEncryptor.encrypt(getEcpm() + "", "YOUR_WIN_PRICE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Nullable
    private List<String> filterTracks(int event, List<AdResponse.EventTrack> eventTrackList) {
        if (eventTrackList != null && !eventTrackList.isEmpty()) {
            for (AdResponse.EventTrack eventTrack : eventTrackList) {
                if (event == eventTrack.eventType) {
                    return eventTrack.eventTrackUrls;
                }
            }
        }

        return null;
    }
}
