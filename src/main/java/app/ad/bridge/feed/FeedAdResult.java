package app.ad.bridge.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ad.response.ResponseData;

/**
 * Body of a feed ad response of the KDXF ad API. Gson fills the fields from the JSON keys of the
 * same names; code 70200 means success.
 */
public class FeedAdResult extends ResponseData {
    @SerializedName("id")
    public String id;
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("itemList")
    public List<KdxfAdData> itemList;

    /** One ad of the response. */
    public static class KdxfAdData {
        public String title;
        public String desc;
        public String appName;
        public String appVersion;
        public String packageName;
        public String developer;
        public double apkSizeMb;
        public String privacyUrl;
        public String permissionUrl;
        public String introduceUrl;
        public String landingUrl;
        public String deepLink;
        public String fallbackUrl;
        public String openUrl;
        public String appDownloadUrl;
        /** Price in yuan. */
        public double ecpm;
        public int interactionType;
        public String extraParam;
        public Material icon;
        public Material image;
        public VideoInfo adInfo;
        public Tracking tracking;
    }

    public static class Material {
        public String url;
        public int slotType;
        public int rank;
    }

    public static class VideoInfo {
        public String videoUrl;
        public int slotType;
        public int rank;
        public long expireTime;
    }

    /** Tracking urls called on each event; biddingUrls is one url with a __TYPE__ mark. */
    public static class Tracking {
        public List<String> exposedUrls;
        public List<String> clickUrls;
        public String biddingUrls;
        public List<String> playUrls;
        public List<String> pauseUrls;
        public List<String> resumeUrls;
        public List<String> finishUrls;
        public List<String> firstQuartileUrls;
        public List<String> midPointUrls;
        public List<String> thirdQuartileUrls;
        public List<String> installSchemeUrls;
        public List<String> uninstallSchemeUrls;
        public List<String> invokeSuccessUrls;
        public List<String> invokeFailUrls;
        public List<String> wechatAppletUrls;
    }
}
