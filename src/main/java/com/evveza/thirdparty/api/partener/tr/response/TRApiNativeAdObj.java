/*
 * Adapts one ad item from an ApiResponse2 response to the BaseNativeAd contract. Every getter
 * reads the bound dataBean and falls back to an empty, zero or null value when no item is bound.
 * Tracking mostly flows through sendTrackUrls, which runs each URL through expandMacros and hands
 * it to getWithTag with an event tag and getHeaders(). The bid notice and video progress paths
 * call expandMacros and getWithTag themselves. The listener objects handed out are fresh anonymous
 * instances that read dataBean only when a callback fires. The only state kept here is
 * playProgress, written by the progress callback and read by expandMacros.
 */
package com.evveza.thirdparty.api.partener.tr.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.adapter.tairui.model.ApiResponse2;
import ad.response.BidStrategy;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad2.BaseNativeAd;
import app.ads.loader.AdRequest;


/**
 * The response type and item type parameters fix what dataBean holds, so every getter below reads
 * ApiResponse2.AdItem fields directly.
 */
public class TRApiNativeAdObj extends BaseNativeAd<ApiResponse2, ApiResponse2.AdItem> {

    /**
     * Last position passed to the video progress callback, in the unit that callback divides by
     * 1000 to get seconds; it is substituted for __VD__ and stays 0 until the first progress event
     * for an item with progress trackers.
     */
    private long playProgress = 0L;

    /**
     * Sends the URLs in list order, skipping null or empty entries, and fills the macros
     * separately for each one, so timestamps can differ between URLs of one call; a null or empty
     * list sends nothing.
     */
    private void sendTrackUrls(List<String> urls, String tag) {
        if (urls == null || urls.size() <= 0) {
            return;
        }
        String currentUrl;
        for (String tempUrl : urls) {
            if (TextUtils.isEmpty(tempUrl)) {
                continue;
            }
            currentUrl = expandMacros(tempUrl);
            getWithTag(currentUrl, tag, getHeaders());
        }
    }

    // Fills the tracking macros; touch and slide coordinates are always reported as -999
    private String expandMacros(String url) {
        // A null URL or an unbound item yields an empty string rather than the input.
        if (url == null || dataBean == null) {
            return "";
        }
        // One clock read feeds all four time macros, so within a single URL they carry the same
        // value.
        long currentTimeMillis = System.currentTimeMillis();
        // CLICK_ID is replaced, at every occurrence, only once fetchedUrl is set; before that the
        // literal text stays in the URL.
        String value = fetchedUrl != null ? url.replace("CLICK_ID", fetchedUrl) : url;
        // __SLD__ becomes 2 only when the touch listener reports click type 2; every other type
        // maps to 0.
        int clickType = 2 == touchListener.getClickType() ? 2 : 0;

        return value
                .replace("__AZMX__", "-999")
                .replace("__AZMY__", "-999")
                .replace("__AZCX__", "-999")
                .replace("__AZCY__", "-999")
                .replace("__DSMX__", "-999")
                .replace("__DSMY__", "-999")
                .replace("__DSCX__", "-999")
                .replace("__DSCY__", "-999")
                .replace("__TS__", "" + currentTimeMillis)
                .replace("__AZMTS__", "" + currentTimeMillis)
                .replace("__STS__", "" + currentTimeMillis)
                .replace("__ETS__", "" + currentTimeMillis)
                .replace("__SLD__", "" + clickType)
                .replace("__VD__", "" + playProgress)
                // ad slot size of the request (0 before the ad is bound)
                .replace("__AMSW__", "" + (apiSlot == null ? 0 : apiSlot.width))
                .replace("__AMSH__", "" + (apiSlot == null ? 0 : apiSlot.height));
    }

    @Override
    public void bindAdData(ApiResponse2 nativeAd, ApiResponse2.AdItem dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        // Adds nothing to the base binding; the trackers and getters here read the fields it
        // leaves behind.
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
    }

    @Override
    public void setPrice(int price) {
        // The base records the price first; the win notice is then tagged biddingSuccess and sent
        // on each call, but only when the item carries a noticeUrl.
        super.setPrice(price);
        if (dataBean != null && !TextUtils.isEmpty(dataBean.noticeUrl)) {
            getWithTag(expandMacros(dataBean.noticeUrl), "biddingSuccess", getHeaders());
        }
    }

    @Override
    public void registerViewForInteraction(View view) {
        // The view is not used and the base method is not called; each call simply fires the
        // exposure trackers again.
        if (dataBean == null) {
            return;
        }
        sendTrackUrls(dataBean.impTrackUrl, "onAdViewExposed");
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // Base click handling runs even when no item is bound; the click trackers follow only when
        // an item exists.
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean == null) {
            return;
        }
        sendTrackUrls(dataBean.clickTrackUrl, "onAdViewClick");
    }

    @Override
    public String encryptParam(String url) {
        // This hook and the signing, wrapping and decoding hooks below all return null, so no URL
        // transformation is done for this source.
        return null;
    }

    @Override
    public String signParam(String url) {
        return null;
    }

    @Override
    public String wrapParam(String url) {
        return null;
    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public String getAdText() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public AdStateListener getAdStyle() {
        // Only onDownloadFinish reacts, sending the item's deeplinkTrackUrl list tagged
        // SuccessByDP; every other callback is a no-op.
        return new AdStateListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onClose() {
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
                if (dataBean == null) {
                    return;
                }
                sendTrackUrls(dataBean.deeplinkTrackUrl, "SuccessByDP");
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
            public void onProgress(long second, long progress, long duration) {
                if (dataBean == null) {
                    return;
                }
                // playProgress is updated only for items that have a progress tracker list, so
                // __VD__ keeps its previous value for items without one.
                if (dataBean.video != null && dataBean.video.videoTracker != null
                        && dataBean.video.videoTracker.progressTrackUrl != null) {
                    playProgress = second;
                    List<ApiResponse2.AdItem.VideoInfo.VideoTracker.ProgressTrack> progressTracks =
                            dataBean.video.videoTracker.progressTrackUrl;
                    if (progressTracks.size() <= 0) {
                        return;
                    }
                    // Matching is by whole seconds after truncation. For example, a tracker at
                    // 5400 ms has 5400 / 1000 = 5 and matches any reported position from 5000 to
                    // 5999. A tracker therefore fires again on every callback that lands within
                    // the same second.
                    int playSeconds = ((int) (second / 1000L));
                    for (ApiResponse2.AdItem.VideoInfo.VideoTracker.ProgressTrack progressTrack : progressTracks) {
                        if (progressTrack == null || progressTrack.url == null || progressTrack.url.size() == 0) {
                            continue;
                        }
                        if (progressTrack.millisec / 1000 != playSeconds) {
                            continue;
                        }
                        for (String url : progressTrack.url) {
                            // Unlike sendTrackUrls, this loop does not skip empty entries; a null
                            // entry is turned into an empty string by expandMacros and still sent.
                            url = expandMacros(url);
                            getWithTag(url, "onProgress", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onPause() {
                if (dataBean == null) {
                    return;
                }
                // Each playback state maps to one videoTracker list (pause, start, end, resume); a
                // missing video or tracker block sends nothing.
                if (dataBean.video != null && dataBean.video.videoTracker != null) {
                    sendTrackUrls(dataBean.video.videoTracker.pausePlayTrackUrl, "onPause");
                }
            }

            @Override
            public void onPlay(boolean auto) {
                if (dataBean == null) {
                    return;
                }
                if (dataBean.video != null && dataBean.video.videoTracker != null) {
                    sendTrackUrls(dataBean.video.videoTracker.startPlayTrackUrl, "onPlay");
                }
            }

            @Override
            public void onFinish() {
                if (dataBean == null) {
                    return;
                }
                if (dataBean.video != null && dataBean.video.videoTracker != null) {
                    sendTrackUrls(dataBean.video.videoTracker.endPlayTrackUrl, "onFinish");
                }
            }

            @Override
            public void onResume() {
                if (dataBean == null) {
                    return;
                }
                if (dataBean.video != null && dataBean.video.videoTracker != null) {
                    sendTrackUrls(dataBean.video.videoTracker.resumePlayTrackUrl, "onResume");
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String message) {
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

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String formatParam(String url, int progress) {
        return null;
    }

    @Override
    public boolean isValid() {
        // Valid for 15 × 60 × 1000 = 900000 ms, fifteen minutes after createTime, while isExpired
        // reports false regardless of age.
        return System.currentTimeMillis() - createTime < 15 * 60 * 1000;
    }

    @Override
    public String formatUrl(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getAppDownloadUrl() {
        // The download URL and getWebUrl both come from targetUrl.
        return dataBean == null ? "" : dataBean.targetUrl;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getSlotId() {
        // Returns the video's end landing URL, or null when the item has no video block.
        return dataBean != null && dataBean.video != null ? dataBean.video.endLandingUrl : null;
    }

    @Override
    public String getAdPackageName() {
        // The same constant is returned by getSource.
        return "tairui";
    }

    @Override
    public String getSource() {
        return getAdPackageName();
    }

    @Override
    public int getInteractionType() {
        // interactionType is boxed; a missing value reads as 0, which getBehavior maps to 10 and
        // isDirectRedirect treats as false.
        return dataBean == null || dataBean.interactionType == null ? 0 : dataBean.interactionType;
    }

    @Override
    public String getAdTag() {
        return dataBean != null && dataBean.download != null ? dataBean.download.name : "";
    }

    @Override
    public DownloadListener2 getAdTagInfo() {
        // Only the start and completion callbacks send trackers, tagged onStartDownload and
        // onCompleted; progress, error, cancel and prepared do nothing.
        return new DownloadListener2() {
            @Override
            public void onStartDownload() {
                if (dataBean == null) {
                    return;
                }
                sendTrackUrls(dataBean.startDownloadTrackUrl, "onStartDownload");
            }

            @Override
            public void onProgress(int progress, long millis) {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompleted() {
                if (dataBean == null) {
                    return;
                }
                sendTrackUrls(dataBean.finishDownloadTrackUrl, "onCompleted");
            }
        };
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    @Override
    public String getCoverUrl() {
        return dataBean != null && dataBean.video != null ? dataBean.video.coverUrl : null;
    }

    @Override
    public String getDesc() {
        return dataBean == null ? null : dataBean.desc;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }

    @Override
    public int getEcpm() {
        // The item's price is reported directly as the eCPM, 0 when unbound.
        return dataBean == null ? 0 : dataBean.price;
    }

    @Override
    public String getIconUrl() {
        return dataBean == null ? null : dataBean.icon;
    }

    @Override
    public String getId() {
        return getRequestId();
    }

    @Override
    public int getMaterialWidth() {
        if (dataBean == null) {
            return 0;
        }
        // The image block takes precedence over the video block. For example, a 640-wide image
        // with a 720-wide video reports 640.
        if (dataBean.img != null) {
            return dataBean.img.width;
        } else if (dataBean.video != null) {
            return dataBean.video.width;
        }
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        if (dataBean == null || dataBean.img == null) {
            return null;
        }

        ApiResponse2.AdItem.ImageInfo cur = dataBean.img;

        // The list always holds exactly one entry, the image URL, which may itself be null.
        ArrayList<String> arr = new ArrayList<String>() {{
            add(cur.imgUrl);
        }};

        return arr;
    }

    @Override
    public int getMaterialType() {
        // Returns 0 with no item or when isEmptyAd() holds, 1 when there is no video or its URL is
        // empty, and 2 when a video URL exists, even if an image is present too.
        return dataBean == null || isEmptyAd() ? 0 : (dataBean.video == null || TextUtils.isEmpty(dataBean.video.videoUrl) ? 1 : 2);
    }

    @Override
    public int getBehavior() {
        // Interaction type 2 maps to 13 and every other type, a missing one included, maps to 10;
        // 0 is returned only when no item is bound.
        return dataBean == null ? 0 :
                (getInteractionType() == 2 ? 13 : 10);
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public String getAdSource() {
        return dataBean != null && dataBean.video != null ? dataBean.video.endImage : null;
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public String getOpenUrl() {
        // The deeplink is exposed here, while getDeepLink returns null.
        return dataBean == null ? "" : dataBean.deeplink;
    }

    @Override
    public String getTitle() {
        return dataBean == null ? null : dataBean.title;
    }

    @Override
    public InstallListener getAdSizeInfo() {
        // onStart sends the start-install list, onCancel sends installActiveTrackUrl tagged
        // onInstallActivate, and onInstallEnd sends the finish-install list; onPrepared does
        // nothing.
        return new InstallListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStart() {
                if (dataBean == null) {
                    return;
                }
                sendTrackUrls(dataBean.startInstallTrackUrl, "onStartInstall");
            }

            @Override
            public void onCancel() {
                if (dataBean == null) {
                    return;
                }
                sendTrackUrls(dataBean.installActiveTrackUrl, "onInstallActivate");
            }

            @Override
            public void onInstallEnd() {
                if (dataBean == null) {
                    return;
                }
                sendTrackUrls(dataBean.finishInstallTrackUrl, "onInstallEnd");
            }
        };
    }

    @Override
    public String getVideoUrl() {
        return dataBean != null && dataBean.video != null ? dataBean.video.videoUrl : null;
    }

    @Override
    public String getWebUrl() {
        return dataBean == null ? "" : dataBean.targetUrl;
    }

    @Override
    public boolean isDirectRedirect() {
        // True only when an item is bound and its interaction type is 3.
        return dataBean != null && getInteractionType() == 3;
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_tr;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_tr;
    }

    @Override
    public int getMaterialHeight() {
        if (dataBean == null) {
            return 0;
        }
        // This uses the same precedence as getMaterialWidth: image height first, then video
        // height, else 0.
        if (dataBean.img != null) {
            return dataBean.img.height;
        } else if (dataBean.video != null) {
            return dataBean.video.height;
        }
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
}
