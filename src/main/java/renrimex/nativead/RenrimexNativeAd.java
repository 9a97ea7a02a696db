/*
 * Presents one bound ad item as a native ad. bindAdData takes the item's first material, and the
 * getters expose its title, images, links and sizes, with empty, null or zero defaults when
 * nothing is bound. Tracking works through URL lists from the response: listener callbacks,
 * clicks, exposure and close each send a list of GET requests through getWithTag, after
 * replaceMacros fills in click, size, touch, time, duration and encrypted price values.
 * Event-coded tracks and video progress checkpoints are reported only when creativeType is 4.
 * videoTime is shared state: onProgress writes it, and the __DUR__ macro reads it.
 */
package renrimex.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad2.BaseNativeAd;
import app.ads.core.AdConstants;
import app.ads.loader.AdRequest;
import ad.response.BidStrategy;
import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;

public class RenrimexNativeAd extends BaseNativeAd<AdResponse, AdResponse.AdItem> {

    /**
     * Set by bindAdData to metaGroup[0]. When it is null, every material-based getter returns its
     * default and every material tracking list is skipped.
     */
    public AdResponse.AdMaterial material;
    /**
     * Null until reportTrackUrls finds a matched track with a non-empty videoPlayPercentage list.
     * It then holds that same list, so the reported flags are written onto the response's
     * ProgressTrack objects.
     */
    public List<AdResponse.ProgressTrack> videoProgressTracks;
    private static final String adTag = "PXApiNativeAdObj";
    /**
     * Playback position in the units onProgress stores after dividing by 1000. It stays 0 until
     * the first progress callback and is substituted for __DUR__.
     */
    private long videoTime = 0;

    /**
     * Raw key bytes for encryptPrice. AES accepts only 16, 24 or 32 bytes, so a key of another
     * length makes every price encrypt to "0".
     */
    private static final String aesKey = "YOUR_AES_KEY_16B";

    /**
     * The static helpers below forward to private members of the given instance. The anonymous
     * listeners in this class go through them for macro resolution, event reports, video time and
     * progress.
     */
    public static String resolveUrl(RenrimexNativeAd renrimexNativeAd, String url) {
        return renrimexNativeAd.replaceMacros(url);
    }


    public static void reportTrackEvent(RenrimexNativeAd renrimexNativeAd, String eventType, String methodTag) {
        renrimexNativeAd.reportTrackUrls(eventType, methodTag);
    }

    public static long getVideoTime(RenrimexNativeAd renrimexNativeAd) {
        return renrimexNativeAd.videoTime;
    }

    public static long setVideoTime(RenrimexNativeAd renrimexNativeAd, long timestamp) {
        renrimexNativeAd.videoTime = timestamp;
        return timestamp;
    }

    public static void reportProgress(RenrimexNativeAd renrimexNativeAd, long percent) {
        renrimexNativeAd.reportVideoPercent(percent);
    }

    /**
     * Returns "" when url or dataBean is null. Each macro is replaced everywhere it occurs. No
     * macro name contains another (__TS__ is not inside __MTS__, and __WIDTH__ is not inside
     * __REQ_WIDTH__), so the order of the replace calls does not change the result.
     */
    private String replaceMacros(String url) {
        if (url == null || dataBean == null) {
            return "";
        }

        String redirectedUrl = url;
        if (AdConstants.debug) {
            String log = "getReplacedUrl before: " + redirectedUrl;
        }
        long millisTime = System.currentTimeMillis();
        // When fetchedUrl is null, the __CLICK_ID__ macro is left in the URL unreplaced.
        if (null != fetchedUrl) {
            redirectedUrl = redirectedUrl.replace("__CLICK_ID__", fetchedUrl);
        }
        // Both __REQ_ and plain size macros take the slot size, not the material size. __TS__ is
        // the same clock reading in whole seconds, for example __MTS__ 12345678 gives __TS__
        // 12345. Touch coordinates come from the last recorded touch. __XPRICE__ is the floor
        // price encrypted again on every call.
        redirectedUrl = redirectedUrl.replace("__REQ_WIDTH__", "" + apiSlot.width)
                .replace("__REQ_HEIGHT__", "" + apiSlot.height)
                .replace("__WIDTH__", "" + apiSlot.width)
                .replace("__HEIGHT__", "" + apiSlot.height)
                .replace("__DOWN_X__", "" + touchListener.getDownX())
                .replace("__DOWN_Y__", "" + touchListener.getDownY())
                .replace("__UP_X__", "" + touchListener.getUpX())
                .replace("__UP_Y__", "" + touchListener.getUpY())
                .replace("__C_DOWN_X__", "" + touchListener.getRawDownX())
                .replace("__C_DOWN_Y__", "" + touchListener.getRawDownY())
                .replace("__MTS__", "" + millisTime).replace("__TS__", "" + millisTime / 1000)
                .replace("__DUR__", "" + videoTime)
                .replace("__XPRICE__", encryptPrice("" + dataBean.floorPrice));
        if (AdConstants.debug) {
            String log = "getReplacedUrl after: " + redirectedUrl;
        }
        return redirectedUrl;
    }


    /**
     * Encrypts the price text with AES in ECB mode using aesKey's bytes, then Base64-encodes it in
     * the URL-safe alphabet. Newlines from Base64 line wrapping are removed, and the result is
     * URL-encoded, which turns padding '=' into %3D. Any failure, such as a bad key length or a
     * missing cipher, returns the literal "0".
     */
    private String encryptPrice(String price) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return URLEncoder.encode(Base64.encodeToString(cipher.doFinal(price.getBytes()), Base64.URL_SAFE).replace("\n", ""), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Fires every unreported checkpoint at or below the given percent, so a jump from 10 to 80
     * sends the 25, 50 and 75 checkpoints in one call. Nothing happens until reportTrackUrls has
     * captured the checkpoint list.
     */
    private void reportVideoPercent(long percent) {
        if (null != videoProgressTracks && videoProgressTracks.size() > 0) {
            int process = (int) percent;
            for (AdResponse.ProgressTrack processTrack : videoProgressTracks) {
                // Truncation can lower a barrier, for example a checkPoint of 0.333 gives 33.
                int barrier = (int) (100 * processTrack.checkPoint);
                if (!processTrack.reported && process >= barrier) {
                    List<String> urls = processTrack.urls;
                    if (urls != null && urls.size() > 0) {
                        for (String url : urls) {
                            url = replaceMacros(url);
                            getWithTag(url, "videoPercentReport", getHeaders());
                        }
                        // Marked only after URLs were sent, which keeps each checkpoint to one
                        // firing for this ad.
                        processTrack.reported = true;
                    }
                }
            }
        }
    }

    /**
     * Sends the URLs of the first track whose type equals eventType. It does nothing unless an
     * item and a material are bound, creativeType is 4 and eventType is non-empty.
     */
    private void reportTrackUrls(String eventType, String methodTag) {
        if (dataBean == null || material == null || material.creativeType != 4 || TextUtils.isEmpty(eventType)) {
            return;
        }
        List<AdResponse.TrackEvent> tracks = dataBean.tracks;
        if (tracks != null && tracks.size() > 0) {
            AdResponse.TrackEvent target = null;
            for (AdResponse.TrackEvent track : tracks) {
                if (eventType.equals(track.type)) {
                    target = track;

                    break;
                }
            }
            if (target == null) {
                return;
            }
            List<String> urls = target.urls;

            // The checkpoint list is captured once, from the first matched event that has one, and
            // later events never replace it.
            if (videoProgressTracks == null) {
                List<AdResponse.ProgressTrack> tracks1 = target.videoPlayPercentage;
                if (tracks1 != null && tracks1.size() > 0) {
                    videoProgressTracks = target.videoPlayPercentage;
                }
            }

            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    url = replaceMacros(url);
                    getWithTag(url, methodTag, getHeaders());
                }
            }
        }
    }


    /**
     * When metaGroup is missing or empty, material keeps its previous value, which is null on a
     * fresh instance.
     */
    @Override
    public void bindAdData(AdResponse nativeAd, AdResponse.AdItem dataBean, AdRequest apiSlot, BidStrategy bridgeSlot, String requestId, Map<String, String> headers) {
        super.bindAdData(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
        List<AdResponse.AdMaterial> materials = dataBean.metaGroup;
        if (materials == null || materials.size() <= 0) {
            return;
        }
        material = dataBean.metaGroup.get(0);
    }

    @Override
    public String getId() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.adKey;
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        return dataBean.floorPrice;
    }


    /**
     * Maps interactionType 1 to 10 and 2 to 12; every other value, and a missing material, gives
     * 0.
     */
    @Override
    public int getBehavior() {
        if (material == null) {
            return 0;
        }
        if (material.interactionType == 1) {
            return 10;
        } else if (material.interactionType == 2) {
            return 12;
        }
        return 0;
    }

    /**
     * creativeType 2 or 3 gives 1, 4 gives 2, and anything else gives 0. It also returns 0 when
     * nativeAd is null, so the size getters below then fall back to the non-video dimensions.
     */
    @Override
    public int getMaterialType() {
        if (nativeAd == null || material == null) {
            return 0;
        }
        if (material.creativeType == 2 || material.creativeType == 3) {
            return 1;
        } else if (material.creativeType == 4) {
            return 2;
        }
        return 0;
    }

    /**
     * Always returns a new, non-null list. For example, with bridgeSlot.place 1, adsimg A and
     * material images [B, C] the result is [A, B, C]. For other places it is [B, C]. bridgeSlot
     * must not be null here.
     */
    @Override
    public List<String> getImageUrls() {
        List<String> result = new ArrayList<>();
        if (bridgeSlot.place == 1) {
            if (dataBean != null && dataBean.imageUrl != null) {
                result.add(dataBean.imageUrl);
            }
        }
        if (material != null) {
            List<String> imageUrls = material.imageUrls;
            if (imageUrls != null) {
                result.addAll(imageUrls);
            }
        }
        return result;
    }

    @Override
    public String getLogoUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.logoUrl;
    }

    @Override
    public String getTitle() {
        if (material == null) {
            return "";
        }
        return material.adTitle;
    }

    /**
     * Uses the first description, falls back to brandName, and finally falls back to "".
     */
    @Override
    public String getDesc() {

        if (material == null) {
            return "";
        }
        List<String> descs = material.descs;
        if (descs != null && descs.size() > 0) {
            return material.descs.get(0);
        }
        if (material.brandName == null) {
            return "";
        }
        return material.brandName;
    }

    /** The video's cover: the response carries no cover field, so the first material image stands for it. */
    @Override
    public String getCoverUrl() {
        if (material == null || material.imageUrls == null || material.imageUrls.isEmpty()) {
            return "";
        }
        return material.imageUrls.get(0);
    }

    @Override
    public String getVideoUrl() {
        if (material == null) {
            return "";
        }
        return material.videoUrl;
    }

    /**
     * Builds a new ApiAppInfo on every call. Fields the response does not carry are passed as
     * empty strings or an empty map.
     */
    @Override
    public ApiAppInfo getAppInfo() {
        if (material == null) {
            return null;
        }
        return new ApiAppInfo("pexinapi", material.brandName, "", material.apkVer,
                "", "", material.packageName, new HashMap<>());
    }

    /**
     * Returns a new listener on each call. Each list is sent only when the callback fires: render
     * failure sends dpFailedTrackUrls, video start sends dpClickTrackUrls, and download finish
     * sends dpSuccessTrackUrls. Every URL passes through macro replacement, and the other
     * callbacks send nothing.
     */
    @Override
    public AdStateListener getAdStyle() {
        return new AdStateListener() {
            @Override
            public void onRenderFail() {
                if (material == null) {
                    return;
                }
                List<String> failTrackUrls = material.dpFailedTrackUrls;
                if (failTrackUrls == null || failTrackUrls.isEmpty()) {
                    return;
                }
                for (String url : failTrackUrls) {
                    String result = resolveUrl(RenrimexNativeAd.this, url);
                    getWithTag(result, "onInvokeAppFailByScheme", getHeaders());
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onVideoStart() {
                if (material == null) {
                    return;
                }
                List<String> initTrackUrls = material.dpClickTrackUrls;
                if (initTrackUrls == null || initTrackUrls.isEmpty()) {
                    return;
                }
                for (String url : initTrackUrls) {
                    String result = resolveUrl(RenrimexNativeAd.this, url);
                    getWithTag(result, "onStartAppBySchemePrev", getHeaders());
                }
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onInstallFinish() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDownloadFinish() {
                if (material == null) {
                    return;
                }
                List<String> finishTrackUrls = material.dpSuccessTrackUrls;
                if (finishTrackUrls == null || finishTrackUrls.isEmpty()) {
                    return;
                }
                for (String url : finishTrackUrls) {
                    String result = resolveUrl(RenrimexNativeAd.this, url);
                    getWithTag(result, "onInvokeAppSuccessByScheme", getHeaders());
                }
            }
        };
    }

    /**
     * The playback callbacks here report coded track events through reportTrackUrls, so they take
     * effect only when creativeType is 4.
     */
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        return new DownloadProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onPlay(boolean auto) {
                reportTrackEvent(RenrimexNativeAd.this, "101000", "onPlay");
            }

            // The first argument divided by 1000 becomes videoTime, for example 15000 gives 15.
            // progress is treated as a percent for the checkpoints.
            @Override
            public void onProgress(long second, long progress, long duration) {
                setVideoTime(RenrimexNativeAd.this, second / 1000);
                if (AdConstants.debug) {
                    String log = "onProgress videoTime: " + getVideoTime(RenrimexNativeAd.this);
                }
                reportProgress(RenrimexNativeAd.this, progress);
            }

            // Two separate event codes are reported for one finish, each with its own matched
            // track.
            @Override
            public void onFinish() {
                reportTrackEvent(RenrimexNativeAd.this, "101002", "onFinish");
                reportTrackEvent(RenrimexNativeAd.this, "101004", "onFinish");
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onDeleted() {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onCancel() {
                reportTrackEvent(RenrimexNativeAd.this, "101009", "onReplay");
            }

            @Override
            public void onInstalled() {
                reportTrackEvent(RenrimexNativeAd.this, "101019", "preloadFinish");
            }
        };
    }

    /**
     * Install start sends installTrackUrls and install activation sends installedTrackUrls; the
     * end and failure callbacks send nothing.
     */
    @Override
    public InstallListener getAdSizeInfo() {
        return new InstallListener() {
            @Override
            public void onStartInstall() {
                if (material == null) {
                    return;
                }
                List<String> installTrackUrls = material.installTrackUrls;
                if (installTrackUrls == null || installTrackUrls.isEmpty()) {
                    return;
                }
                for (String url : installTrackUrls) {
                    String result = resolveUrl(RenrimexNativeAd.this, url);
                    getWithTag(result, "onStartInstall", getHeaders());
                }
            }

            @Override
            public void onInstallActivate() {
                if (material == null) {
                    return;
                }
                List<String> installedTrackUrls = material.installedTrackUrls;
                if (installedTrackUrls == null || installedTrackUrls.isEmpty()) {
                    return;
                }
                for (String url : installedTrackUrls) {
                    String result = resolveUrl(RenrimexNativeAd.this, url);
                    getWithTag(result, "onInstallActivate", getHeaders());
                }
            }

            @Override
            public void onInstallEnd() {
            }

            @Override
            public void onInstallFailed() {
            }
        };
    }

    /**
     * The base click handling runs first. Tracking then sends only when a material is bound: event
     * "0" first, then every winCNoticeUrls entry.
     */
    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);

        if (material == null) {
            return;
        }

        reportTrackUrls("0", "ViewClick");

        List<String> urls = material.winCNoticeUrls;
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            url = replaceMacros(url);
            getWithTag(url, "ViewClick", getHeaders());
        }
    }

    /**
     * onStartDownload reports event 102000, which sends only when creativeType is 4, and then
     * sends downloadTrackUrls for any creative type. onCompleted sends downloadedTrackUrls.
     */
    @Override
    public DownloadListener2 getAdTagInfo() {
        return new DownloadListener2() {
            @Override
            public void onCompleted() {
                if (material == null) {
                    return;
                }
                List<String> downloadedTrackUrls = material.downloadedTrackUrls;
                if (downloadedTrackUrls == null || downloadedTrackUrls.isEmpty()) {
                    return;
                }
                for (String url : downloadedTrackUrls) {
                    String result = resolveUrl(RenrimexNativeAd.this, url);
                    getWithTag(result, "onCompleted", getHeaders());
                }
            }

            @Override
            public void onStartDownload() {
                if (material == null) {
                    return;
                }
                reportTrackEvent(RenrimexNativeAd.this, "102000", "onStartDownload");
                List<String> downloadTrackUrls = material.downloadTrackUrls;
                if (downloadTrackUrls == null || downloadTrackUrls.isEmpty()) {
                    return;
                }
                for (String url : downloadTrackUrls) {
                    String result = resolveUrl(RenrimexNativeAd.this, url);
                    getWithTag(result, "onStartDownload", getHeaders());
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onPauseDownload() {
            }

            @Override
            public void onDownloadProgress(int progress, long millis) {
            }

            @Override
            public void onResumeDownload() {
            }
        };
    }

    /**
     * Valid for 10000 ms after createTime. Created at t, the ad is still valid at t+9999 and
     * invalid at t+10000.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < 10000L;
    }

    @Override
    public String getAdTag() {
        if (material == null) {
            return null;
        }
        return material.packageName;
    }

    /**
     * Reports event "2" and then event "3". If neither has a track with that type, nothing is
     * sent.
     */
    @Override
    public void onAdClose() {
        reportTrackUrls("2", "onAdClose");
        reportTrackUrls("3", "skip");
    }

    @Override
    public String getDownloadUrl() {
        if (material == null) {
            return null;
        }
        return material.downloadLink;
    }

    /**
     * True only when downType is exactly 2.
     */
    @Override
    public boolean isDirectRedirect() {
        if (material == null) {
            return false;
        }
        return material.downType == 2;
    }

    /**
     * Material type 2, which means creativeType 4 with nativeAd set, uses the video height; every
     * other case uses materialHeight.
     */
    @Override
    public int getMaterialHeight() {
        if (material == null) {
            return 0;
        }
        if (getMaterialType() == 2) {
            return material.videoHeight;
        }
        return material.materialHeight;
    }

    /**
     * Fixed resource ids, the same for every ad.
     */
    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_px;
    }

    @Override
    public int getMaterialWidth() {
        if (material == null) {
            return 0;
        }
        if (getMaterialType() == 2) {
            return material.videoWidth;
        }
        return material.materialWidth;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_px;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Returns the material's videoDuration widened to long, or 0 when no material is bound.
     */
    @Override
    public long getExpireTime() {
        if (material == null) {
            return 0L;
        }
        return material.videoDuration;
    }

    /**
     * Exposure tracking: event "1" is reported, then every winNoticeUrls entry is sent with macros
     * replaced. Nothing is sent without a material.
     */
    @Override
    public void registerViewForInteraction(View view) {
        if (material == null) {
            return;
        }
        reportTrackUrls("1", "ViewExposed");
        List<String> urls = material.winNoticeUrls;
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            url = replaceMacros(url);
            getWithTag(url, "ViewExposed", getHeaders());
        }
    }

    @Override
    public String getDeepLink() {
        if (material == null) {
            return null;
        }
        return material.deepLink;
    }

    @Override
    public String getOpenUrl() {
        if (material == null) {
            return null;
        }
        return material.clickUrl;
    }

    /**
     * Both web and fallback URLs resolve to clickUrl through getOpenUrl, so they are null when no
     * material is bound.
     */
    @Override
    public String getWebUrl() {
        return getOpenUrl();
    }

    @Override
    public String getAppDownloadUrl() {
        return getDownloadUrl();
    }

    @Override
    public String getFallbackUrl() {
        return getOpenUrl();
    }

    @Override
    public String formatUrl(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getAdSource() {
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
    public String getIconUrl() {
        return null;
    }

    public String getAppPermissionUrl() {
        return null;
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    public String getAppDeveloper() {
        return null;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String decodeParam(String url) {
        return null;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String encryptParam(String url) {
        return null;
    }

    /**
     * Matches the source label that getAppInfo passes to ApiAppInfo.
     */
    @Override
    public String getAdPackageName() {
        return "pexinapi";
    }

    @Override
    public String getSlotId() {
        return null;
    }

    @Override
    public String signParam(String url) {
        return null;
    }

    @Override
    public String formatParam(String url, int progress) {
        return null;
    }

    public String getAppIntroUrl() {
        return null;
    }

    @Override
    public int getTemplateType() {
        return 0;
    }

    @Override
    public String wrapParam(String url) {
        return null;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
    }

    public String getAppRecordNumber() {
        return null;
    }

    public String getAppUpdateTime() {
        return null;
    }

    @Override
    public int getTriggerMode() {
        return 0;
    }
}
