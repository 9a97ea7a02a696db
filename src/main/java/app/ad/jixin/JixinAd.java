/*
 * Turns one bid response item from this ad source into the shared native-ad model and sends its
 * tracking requests. Getters read the item held in dataBean, returning empty values when it is
 * absent. Each tracking URL goes through signParam, then formatUrl, then encryptParam, which fill
 * placeholders with touch coordinates, timestamps, the encrypted price, play position and clickId.
 * Listener factories report playback, download, install and app-open events by picking URLs by
 * event type. The clickId from requestRedirect and the per-instance quartile flags are state that
 * later calls depend on.
 */
package app.ad.jixin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.util.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import app.ad.callback.AdStateListener;
import app.ad.callback.DownloadListener2;
import app.ad.callback.DownloadProgressListener;
import app.ad.callback.InstallListener;
import app.ad.source.base.ApiResponse2;
import app.ad2.BaseNativeAd;
import app.ad.sdk.core.http.AdRequestHelper;
import app.ad.sdk.core.util.AdUrlUtil;

/**
 * Typed on the response model and its AdItem, which the base class holds as dataBean; nearly every
 * method starts by checking dataBean for null.
 */
public class JixinAd extends BaseNativeAd<AdResponse, AdResponse.AdData.AdGroup.AdItem> {
    /**
     * Per-instance flags so each progress band is reported at most once; only onProgress sets them
     * to true, through the static accessors below.
     */
    private boolean progress25Reported;
    private boolean progress50Reported;
    private boolean progress75Reported;
    /**
     * Starts empty and is filled by requestRedirect; encryptParam puts it in place of __clickid__,
     * so URLs built before the redirect reply arrives carry an empty value.
     */
    public String clickId = "";

    /**
     * Fetches the redirect URL, and on a parsable reply stores the click id and passes the
     * destination link and app info to the behavior listener; a failed request or a reply without
     * data changes nothing.
     */
    private void requestRedirect(String redirectUrl) {
        httpGet(redirectUrl, getHeaders(), new AdRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // responseBody.string() can throw IOException; the catch only prints the stack
                    // trace, so clickId keeps its earlier value.
                    String response = responseBody.string();
                    ApiResponse2 redirect = Util.Gson.fromJson(response, ApiResponse2.class);
                    ApiResponse2.ClickInfo data = redirect == null ? null : redirect.data;
                    if (data == null) {
                        return;
                    }
                    // clickId is set before the listener runs, so tracking URLs built during the
                    // click handling already see the new id.
                    clickId = data.clickId;
                    behaviorListener.onClick(data.dstLink, "", getAppInfo());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, which leaves clickId and the click flow untouched.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    // ==================== Source Extra Info ====================
    // 视频事件上报
    @Override
    public DownloadProgressListener getAdExtraInfo() {
        // Playback events are matched to tracks by eventType: 5 on finish, 18 on resume and 17 on
        // pause here, and 2, 3 and 4 for the progress bands; the other callbacks send nothing.
        return new DownloadProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onReplay() {

            }

            @Override
            public void onFinish() {
                // 播放结束
                if (dataBean != null && dataBean.video != null && dataBean.video.eventTracks != null) {
                    // Scans for the first track whose type matches and whose URL list is not null,
                    // sends every non-empty signed URL in it, then breaks, so any later track of
                    // the same type is never sent.
                    for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.video.eventTracks) {
                        if (track.eventType != 5) {
                            continue;
                        }
                        if (track.eventTrackUrls == null) {
                            continue;
                        }
                        for (String url : track.eventTrackUrls) {
                            String signedUrl = signParam(url);
                            if (TextUtils.isEmpty(signedUrl)) {
                                continue;
                            }
                            getWithTag(signedUrl, "onVideoFinish", getHeaders());
                        }
                        // The break sits after the URL loop, so a matching track with a null list
                        // is skipped and the scan goes on to the next track.
                        break;
                    }
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onPlay(boolean auto) {

            }

            @Override
            public void onResume() {
                // 播放恢复
                if (dataBean != null && dataBean.video != null && dataBean.video.eventTracks != null) {
                    for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.video.eventTracks) {
                        if (track.eventType != 18) {
                            continue;
                        }
                        if (track.eventTrackUrls == null) {
                            continue;
                        }
                        for (String url : track.eventTrackUrls) {
                            String signedUrl = signParam(url);
                            if (TextUtils.isEmpty(signedUrl)) {
                                continue;
                            }
                            getWithTag(signedUrl, "onVideoResume", getHeaders());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPause() {
                // 播放暂停
                if (dataBean != null && dataBean.video != null && dataBean.video.eventTracks != null) {
                    for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.video.eventTracks) {
                        if (track.eventType != 17) {
                            continue;
                        }
                        if (track.eventTrackUrls == null) {
                            continue;
                        }
                        for (String url : track.eventTrackUrls) {
                            String signedUrl = signParam(url);
                            if (TextUtils.isEmpty(signedUrl)) {
                                continue;
                            }
                            getWithTag(signedUrl, "onVideoPause", getHeaders());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onProgress(long playDuration, long currentPosition, long totalDuration) {
                // 播放进度，每个档位只上报一次
                if (dataBean != null && dataBean.video != null && dataBean.video.eventTracks != null) {
                    // The else-if chain sends at most one band per call, always the lowest
                    // unreported band the position has passed; with none reported and a position
                    // of 80, three calls in a row send 25, then 50, then 75.
                    if (currentPosition >= 25 && !getProgress25Reported(JixinAd.this)) {
                        // The flag is set before sending, so a band counts as reported even when
                        // no track of type 2 exists or every URL signs to empty.
                        setProgress25Reported(JixinAd.this,true);
                        for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.video.eventTracks) {
                            if (track.eventType != 2) {
                                continue;
                            }
                            if (track.eventTrackUrls == null) {
                                continue;
                            }
                            for (String url : track.eventTrackUrls) {
                                String signedUrl = signParam(url);
                                if (TextUtils.isEmpty(signedUrl)) {
                                    continue;
                                }
                                getWithTag(signedUrl, "onProgress 25%", getHeaders());
                            }
                            break;
                        }
                    } else if (currentPosition >= 50 && !getProgress50Reported(JixinAd.this)) {
                        setProgress50Reported(JixinAd.this,true);
                        for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.video.eventTracks) {
                            if (track.eventType != 3) {
                                continue;
                            }
                            if (track.eventTrackUrls == null) {
                                continue;
                            }
                            for (String url : track.eventTrackUrls) {
                                String signedUrl = signParam(url);
                                if (TextUtils.isEmpty(signedUrl)) {
                                    continue;
                                }
                                getWithTag(signedUrl, "onProgress 50%", getHeaders());
                            }
                            break;
                        }
                    } else if (currentPosition >= 75 && !getProgress75Reported(JixinAd.this)) {
                        setProgress75Reported(JixinAd.this,true);
                        for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.video.eventTracks) {
                            if (track.eventType != 4) {
                                continue;
                            }
                            if (track.eventTrackUrls == null) {
                                continue;
                            }
                            for (String url : track.eventTrackUrls) {
                                String signedUrl = signParam(url);
                                if (TextUtils.isEmpty(signedUrl)) {
                                    continue;
                                }
                                getWithTag(signedUrl, "onProgress 75%", getHeaders());
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(int reason, String msg) {

            }
        };
    }

    /**
     * Static accessors take the instance explicitly; each setter returns the value it was given,
     * not the previous value.
     */
    public static boolean getProgress25Reported(JixinAd jixinAd) {
        return jixinAd.progress25Reported;
    }

    public static boolean setProgress25Reported(JixinAd jixinAd,boolean progress25Reported) {
        jixinAd.progress25Reported = progress25Reported;
        return progress25Reported;
    }

    public static boolean getProgress50Reported(JixinAd jixinAd) {
        return jixinAd.progress50Reported;
    }

    public static boolean setProgress50Reported(JixinAd jixinAd,boolean progress50Reported) {
        jixinAd.progress50Reported = progress50Reported;
        return progress50Reported;
    }

    public static boolean getProgress75Reported(JixinAd jixinAd) {
        return jixinAd.progress75Reported;
    }

    public static boolean setProgress75Reported(JixinAd jixinAd,boolean progress75Reported) {
        jixinAd.progress75Reported = progress75Reported;
        return progress75Reported;
    }

    // ==================== Source Size Info ====================
    // 安装事件上报
    @Override
    public InstallListener getAdSizeInfo() {
        // Only the start of an install is reported, by sending the appInfo.ssUrls list; the other
        // install callbacks send nothing.
        return new InstallListener() {
            @Override
            public void onStartInstall() {
                // 安装开始
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.ssUrls != null) {
                    for (String url : dataBean.appInfo.ssUrls) {
                        String signedUrl = signParam(url);
                        if (TextUtils.isEmpty(signedUrl)) {
                            continue;
                        }
                        getWithTag(signedUrl, "onStartInstall", getHeaders());
                    }
                }
            }

            @Override
            public void onInstallEnd() {
                // 安装结束
            }

            @Override
            public void onInstallFailed() {

            }

            @Override
            public void onInstalled() {

            }
        };
    }

    // ==================== Source Tag Info ====================
    // 下载事件上报
    @Override
    public DownloadListener2 getAdTagInfo() {
        // Download start sends appInfo.dsUrls and download completion sends appInfo.dfUrls; pause,
        // resume, progress and error send nothing.
        return new DownloadListener2() {
            @Override
            public void onPauseDownload() {

            }

            @Override
            public void onStartDownload() {
                // 下载开始
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.dsUrls != null) {
                    for (String url : dataBean.appInfo.dsUrls) {
                        String signedUrl = signParam(url);
                        if (TextUtils.isEmpty(signedUrl)) {
                            continue;
                        }
                        getWithTag(signedUrl, "onStartDownload", getHeaders());
                    }
                }
            }

            @Override
            public void onDownloadProgress(int progress, long delta) {

            }

            @Override
            public void onCompleted() {
                // 下载完毕
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.dfUrls != null) {
                    for (String url : dataBean.appInfo.dfUrls) {
                        String signedUrl = signParam(url);
                        if (TextUtils.isEmpty(signedUrl)) {
                            continue;
                        }
                        getWithTag(signedUrl, "onDownloadCompleted", getHeaders());
                    }
                }
            }

            @Override
            public void onResumeDownload() {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        };
    }

    @Override
    public void onAdClose() {

    }

    // ==================== 扩展方法 ====================
    private static String toHexUpper(byte[] raw) {
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            // Without the mask, Integer.toHexString would sign-extend negative bytes to eight hex
            // digits.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
                sb.append(hex);
            } else {
                sb.append(hex);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Encodes the text with the platform default charset, so the result depends on that charset
     * for non-ASCII input.
     */
    private String encryptText(String src, String key) throws Exception {
        if (key == null || src == null) {
            return null;
        } else {
            // A null key or source returns null before any cipher work.
            return encryptBytesToHexLower(src.getBytes(), key);
        }
    }

    /**
     * Converts the cipher output to uppercase hex and then lowercases it, so callers always
     * receive lowercase hex, twice the length of the ciphertext.
     */
    private String encryptBytesToHexLower(byte[] src, String key) throws Exception {
        if (key == null || src == null) {
            return null;
        } else {
            String hex = toHexUpper(aesEncrypt(src, key));
            return hex.toLowerCase();
        }
    }

    /**
     * AES in CBC mode with PKCS5 padding, using the same key bytes as both key and IV; the result
     * is padded to a multiple of 16 bytes, so a 3-character price gives 16 bytes of ciphertext.
     */
    private static byte[] aesEncrypt(byte[] clear, String key) throws Exception {
        if (key == null || clear == null) {
            return null;
        } else if (key.length() != 16) {
            return null;
        } else {
            SecretKeySpec dk = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV comes from the key, so the same price under the same key always yields the
            // same ciphertext.
            IvParameterSpec _ivSpec = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, dk, _ivSpec);
            return cipher.doFinal(clear);
        }
    }

    /**
     * Turns a price string into lowercase-hex ciphertext for the __win_price__ placeholder; any
     * cipher exception is printed and gives an empty string.
     */
    private String encryptWinPrice(String price) {
        String winPrice;
        try {
            winPrice = encryptText(price, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            winPrice = "";
        }
        return winPrice;
    }

    /**
     * Fills placeholders by plain text replacement, so the names must match exactly and a
     * placeholder absent from the URL is left alone.
     */
    @Override
    public String encryptParam(String url) {
        String encryptUrl = url.replace("__down_x__", TouchCoordinates.downX() + "")
                .replace("__down_y__", TouchCoordinates.downY() + "")
                .replace("__up_x__", TouchCoordinates.upX() + "")
                .replace("__up_y__", TouchCoordinates.upY() + "")
                .replace("__re_down_x__", -999 + "")
                .replace("__re_down_y__", -999 + "")
                .replace("__re_up_x__", -999 + "")
                .replace("__re_up_y__", -999 + "")
                .replace("__win_price__", encryptWinPrice(getEcpm() + ""))
                .replace("__clickid__", clickId)
                .replace("__utc_end_tms__", TouchCoordinates.utcEndTms() + "")
                .replace("__utc_tms__", TouchCoordinates.utcTms() + "")
                .replace("__utc_end_ts__", TouchCoordinates.utcEndTms() / 1000 + "")
                .replace("__utc_ts__", TouchCoordinates.utcTms() / 1000 + "");
        return encryptUrl;
    }

    /**
     * Applies the shared placeholders first, then the playback ones; __play_sec__ and
     * __video_duration__ both take the position divided by 1000, so a position of 7500 gives 7,
     * while __play_msec__ gets 7500.
     */
    @Override
    public String formatUrl(String url, long currentPosition, long duration) {
        String formatUrl = encryptParam(url)
                .replace("__play_msec__", currentPosition + "")
                .replace("__play_sec__", (currentPosition / 1000) + "")
                .replace("__video_duration__", (currentPosition / 1000) + "");
        return formatUrl;
    }

    /**
     * Builds the loss-notice URL: an empty URL returns "" at once, otherwise the shared
     * placeholders are filled and the failure code and URL-encoded message are added.
     */
    public String buildFailUrl(String url, int reason) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int code = 0;
        String msg = "";
        try {
            // Reason 1 maps to code 0 with "low_price"; any other reason, including 0 or a
            // negative number, maps to code 4 with the other message.
            if (reason == 1) {
                code = 0;
                msg = URLEncoder.encode("low_price", "UTF-8");
            } else {
                code = 4;
                msg = URLEncoder.encode("tiem_out", "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatUrl = encryptParam(url)
                .replace("__fail_code__", code + "")
                .replace("__fail_msg__", msg);
        return formatUrl;
    }

    /**
     * Click tracking URLs use the same placeholder filling as every other report.
     */
    @Override
    public String decodeParam(String url)
    {
        // 点击上报链接的宏替换
        return this.signParam(url);
    }

    /**
     * Every tracking report goes through here; an empty or null URL returns "" so callers can skip
     * it with an isEmpty check.
     */
    @Override
    public String signParam(String url)
    {
        // 替换跟踪链接中的宏
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Passes the currentPosition field from the base class and the video duration from
        // getExpireTime; with no video the duration passed is 0.
        return formatUrl(url, currentPosition, getExpireTime());
    }

    /**
     * Impression URLs share the same placeholder rules as clicks and playback events.
     */
    @Override
    public String wrapParam(String url)
    {
        // 曝光上报链接的宏替换
        return this.signParam(url);
    }

    /**
     * Only failureReason is used, to build a notice sent to dataBean.lurl; if lurl is empty the
     * URL passed on is "".
     */
    @Override
    public void reportEvent(int winPrice, int failureReason, String tag) {
        if (dataBean == null) {
            return;
        }
        String formatUrl = buildFailUrl(dataBean.lurl, failureReason);
        getWithTag(formatUrl, "biddingFail", getHeaders());
    }

    /**
     * Returns the item's link as is, so the result can be null when dataBean exists but has no
     * link.
     */
    @Override
    public String getAppDownloadUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.link;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getAdText() {
        return null;
    }

    /**
     * This fixed source name also appears as the first argument of the ApiAppInfo built in
     * getAppInfo.
     */
    @Override
    public String getAdPackageName() {
        return "jixin";
    }

    @Override
    public int getIconResId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getSplashLogoResId() {
        return R.mipmap.yyad_logo_splash_jixin;
    }

    @Override
    public int getLogoResId() {
        return R.mipmap.yyad_logo_com_jixin;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getTriggerMode() {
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
    public int getTemplateType() {
        return 0;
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
    public String getFallbackUrl() {
        return null;
    }

    @Override
    public String formatParam(String url, int param)
    {
        return null;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public void setPrice(int price) {
        super.setPrice(price);
    }

    /**
     * Returns the video duration from the response, or 0 without a video; signParam passes this
     * value to formatUrl as the duration.
     */
    @Override
    public long getExpireTime() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.duration;
        }
        return 0;
    }

    /**
     * Narrows the item's price to int; this is the value that gets encrypted into __win_price__.
     */
    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        return (int) dataBean.price;
    }

    @Override
    public int getShakeSensitivity() {
        return 0;
    }

    /**
     * Returns 10 when downloadAd is 0 and 13 for any other value, including 2, which also makes
     * isDirectRedirect true.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }
        if (dataBean.downloadAd == 0) {
            return 10;
        }
        return 13;
    }

    /**
     * True only for downloadAd equal to 2; a missing dataBean gives false.
     */
    @Override
    public boolean isDirectRedirect() {
        if (dataBean == null) {
            return false;
        }
        if (dataBean.downloadAd == 2) {
            return true;
        }
        return false;
    }

    /**
     * Returns null unless both developer and privacy URL are non-empty, so an item without them
     * shows no app details at all.
     */
    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null || dataBean.appInfo == null || TextUtils.isEmpty(dataBean.appInfo.appDeveloper)
                || TextUtils.isEmpty(dataBean.appInfo.appPrivacyUrl)) {
            return null;
        }
        AdResponse.AdData.AdGroup.AdItem.AdAppInfo2 appInfo2 = dataBean.appInfo;
        // A HashMap keyed by permission, so a repeated permission keeps only the last description
        // put in.
        Map<String, String> permissionMap = new HashMap<>();
        // The list of plain permission names takes priority, with descriptions looked up by
        // AdUrlUtil; the title and description pairs are read only when that list is null or
        // empty.
        if (appInfo2.appPermContent != null && appInfo2.appPermContent.size() > 0) {
            for (String permission : appInfo2.appPermContent) {
                if (TextUtils.isEmpty(permission)) {
                    continue;
                }
                permissionMap.put(permission, AdUrlUtil.getPermissionDesc(permission));
            }
        } else if (appInfo2.permissions != null && appInfo2.permissions.size() > 0) {
            for (AdResponse.AdData.AdGroup.AdItem.AdPermission permission : appInfo2.permissions) {
                String key = permission.permissionTitle;
                String value = permission.permissionDesc;
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                permissionMap.put(key, value);
            }
        }
        // The version and package name are copied even when empty; only developer and privacy URL
        // were checked above.
        ApiAppInfo appInfo = new ApiAppInfo(
                "jixin",
                "",
                appInfo2.appDeveloper,
                appInfo2.version,
                null,
                appInfo2.appPrivacyUrl,
                appInfo2.pkgName,
                permissionMap
        );
        appInfo.setIntroduceUrl(appInfo2.appDescUrl);
        appInfo.setApkSize(appInfo2.size);
        return appInfo;
    }


    /**
     * Images win over video: any image entry gives 1, even if a video URL is present; a video URL
     * alone gives 2; otherwise 0.
     */
    @Override
    public int getMaterialType() {
        if (dataBean == null || isEmptyAd()) {
            return 0;
        }
        List<String> imageUrls = getImageUrls();
        // Counts entries, not valid URLs, so one image with a null imageUrl still gives type 1.
        if (imageUrls.size() > 0) {
            return 1;
        }
        String videoUrl = getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getMaterialSubType() {
        return 0;
    }

    /**
     * The title is URL-decoded, so "a%20b" and "a+b" both become "a b"; a decoding failure is
     * printed and returns "".
     */
    @Override
    public String getTitle()
    {
        if (dataBean == null || TextUtils.isEmpty(dataBean.title)) {
            return "";
        }
        String title = "";
        try {
            title = URLDecoder.decode(dataBean.title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    @Override
    public String getDesc()
    {
        if (dataBean == null || TextUtils.isEmpty(dataBean.desc)) {
            return "";
        }
        String desc = "";
        try {
            desc = URLDecoder.decode(dataBean.desc, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    @Override
    public String getIconUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.adIcon;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    /**
     * Always returns a new list, empty when there is no dataBean or imgs, so callers can check
     * size without a null check.
     */
    @Override
    public List<String> getImageUrls() {
        if (dataBean == null || dataBean.imgs == null) {
            return new ArrayList<>();
        }
        List<String> imageList = new ArrayList<>();
        for (AdResponse.AdData.AdGroup.AdItem.AdImage ad : dataBean.imgs) {
            // Adds each imageUrl as is, so null entries pass through.
            imageList.add(ad.imageUrl);
        }
        return imageList;
    }

    @Override
    public String getVideoUrl() {
        if (dataBean == null || dataBean.video == null) {
            return "";
        }
        return dataBean.video.videoUrl;
    }

    @Override
    public String getCoverUrl() {
        if (dataBean == null || dataBean.video == null) {
            return "";
        }
        return dataBean.video.coverUrl;
    }

    @Override
    public String getVideoExtra() {
        if (dataBean == null || dataBean.video == null) {
            return "";
        }
        return dataBean.video.extra;
    }

    /**
     * When appInfo exists its deepLink replaces the link even if that deepLink is null; link is
     * used only without appInfo.
     */
    @Override
    public String getOpenUrl() {
        if (dataBean == null) {
            return "";
        }
        String link = dataBean.link;
        if (dataBean.appInfo != null) {
            link = dataBean.appInfo.deepLink;
        }
        return link;
    }

    /**
     * Same rule as getOpenUrl, but with appInfo.downloadUrl replacing link.
     */
    @Override
    public String getWebUrl() {
        if (dataBean == null) {
            return "";
        }
        String link = dataBean.link;
        if (dataBean.appInfo != null) {
            link = dataBean.appInfo.downloadUrl;
        }
        return link;
    }

    @Override
    public String getId() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.creativeId;
    }

    /**
     * Both size methods call getMaterialType first, so with any image present the first image's
     * size is used even for an item that also has video.
     */
    @Override
    public int getMaterialHeight() {
        if (dataBean == null) {
            return 0;
        }
        int materialType = getMaterialType();
        if (materialType == 1) {
            if (dataBean.imgs != null && dataBean.imgs.size() > 0) {
                return (int) dataBean.imgs.get(0).imageHeight;
            }
            return 0;
        }
        if (materialType == 2) {
            if (dataBean.video == null) {
                return 0;
            }
            return dataBean.video.slotType;
        }
        return 0;
    }

    @Override
    public int getMaterialWidth() {
        if (dataBean == null) {
            return 0;
        }
        int materialType = getMaterialType();
        if (materialType == 1) {
            if (dataBean.imgs != null && dataBean.imgs.size() > 0) {
                return (int) dataBean.imgs.get(0).imageWidth;
            }
            return 0;
        }
        if (materialType == 2) {
            if (dataBean.video == null) {
                return 0;
            }
            return dataBean.video.adRank;
        }
        return 0;
    }

    /**
     * An ad counts as valid for 30 minutes after createTime, or 20 minutes when the bridge slot's
     * place is 1 or 6.
     */
    @Override
    public boolean isValid() {
        long timeout = 30 * 60L * 1000L;
        if (bridgeSlot != null) {
            int place = bridgeSlot.place;
            // Without a bridgeSlot the 30-minute default holds.
            if (place == 1 || place == 6) {
                timeout = 20 * 60L * 1000L;
            }
        }
        // Strict comparison: one created 20 minutes ago in place 1 gives exactly 1200000 ms, which
        // is not under the timeout, so it is invalid; in other places it stays valid until 30
        // minutes.
        if (System.currentTimeMillis() - createTime < timeout) {
            return true;
        }
        return false;
    }

    /**
     * Impressions are sent each time this is called; the view itself is not used.
     */
    @Override
    public void registerViewForInteraction(View view) {
        // 曝光上报
        if (dataBean != null && dataBean.impTrackUrls != null) {
            for (String url : dataBean.impTrackUrls) {
                String wrapUrl = wrapParam(url);
                if (TextUtils.isEmpty(wrapUrl)) {
                    continue;
                }
                getWithTag(wrapUrl, "ViewExposed", getHeaders());
            }
        }
    }

    /**
     * The base click handling runs before the click tracking URLs are sent, so anything it changes
     * is in place when the URLs are signed.
     */
    @Override
    public void performClick(Activity activity, int clickType, boolean clickFallback, boolean jumpToBrowser) {
        super.performClick(activity, clickType, clickFallback, jumpToBrowser);
        if (dataBean != null && dataBean.clickTrackUrls != null) {
            for (String url : dataBean.clickTrackUrls) {
                String decodeUrl = decodeParam(url);
                if (TextUtils.isEmpty(decodeUrl)) {
                    continue;
                }
                getWithTag(decodeUrl, "ViewClick", getHeaders());
            }
        }
    }

    // ==================== Source Event Info ====================
    // 应用安装、唤起相关事件上报
    @Override
    public AdStateListener getAdStyle() {
        // App-state reports pick from appInfo.eventTracks by type: 11 uninstalled, 12 installed,
        // 13 open start and 14 open end; the deep link, show, click and close callbacks send
        // nothing.
        return new AdStateListener() {
            @Override
            public void onAppUninstalledByScheme() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.eventTracks != null) {
                    // Same first-match rule as the video tracks: only the first type-11 track with
                    // a non-null list is sent.
                    for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.appInfo.eventTracks) {
                        if (track.eventType != 11) {
                            continue;
                        }
                        if (track.eventTrackUrls == null) {
                            continue;
                        }
                        for (String url : track.eventTrackUrls) {
                            String signedUrl = signParam(url);
                            if (TextUtils.isEmpty(signedUrl)) {
                                continue;
                            }
                            getWithTag(signedUrl, "onAppUninstallByScheme", getHeaders());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDeepLinkStart() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onAppInstalledByScheme() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.eventTracks != null) {
                    for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.appInfo.eventTracks) {
                        if (track.eventType != 12) {
                            continue;
                        }
                        if (track.eventTrackUrls == null) {
                            continue;
                        }
                        for (String url : track.eventTrackUrls) {
                            String signedUrl = signParam(url);
                            if (TextUtils.isEmpty(signedUrl)) {
                                continue;
                            }
                            getWithTag(signedUrl, "onAppInstallByScheme", getHeaders());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onDeepLinkSuccess() {

            }

            // Open start and open end send the same request tag, so requests can only be told
            // apart by their URLs.
            @Override
            public void onOpenAppStartByScheme() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.eventTracks != null) {
                    for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.appInfo.eventTracks) {
                        if (track.eventType != 13) {
                            continue;
                        }
                        if (track.eventTrackUrls == null) {
                            continue;
                        }
                        for (String url : track.eventTrackUrls) {
                            String signedUrl = signParam(url);
                            if (TextUtils.isEmpty(signedUrl)) {
                                continue;
                            }
                            getWithTag(signedUrl, "OpenAppByScheme onPause", getHeaders());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onDeepLinkFail() {

            }

            // Uses eventType 14, the track list of appInfo, and the same break-after-first-match
            // rule as the open start handler.
            @Override
            public void onOpenAppEndByScheme() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.eventTracks != null) {
                    for (AdResponse.AdData.AdGroup.AdItem.AdEventTrack track : dataBean.appInfo.eventTracks) {
                        if (track.eventType != 14) {
                            continue;
                        }
                        if (track.eventTrackUrls == null) {
                            continue;
                        }
                        for (String url : track.eventTrackUrls) {
                            String signedUrl = signParam(url);
                            if (TextUtils.isEmpty(signedUrl)) {
                                continue;
                            }
                            getWithTag(signedUrl, "OpenAppByScheme onPause", getHeaders());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onShow() {

            }
        };
    }
}
