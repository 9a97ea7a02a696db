/*
 * Gson data model for an ad-serving response. A top-level status code and message wrap an AdData
 * payload, which holds groups of Ad entries. Each Ad carries its creative text, tracking URL
 * lists, images, optional app download info and optional video info. Video and app info share the
 * EventTrack type, which pairs an event code with its URLs. Gson fills the public fields by
 * matching the SerializedName keys, so a Java field can be renamed freely but changing an
 * annotation string breaks parsing.
 */
package ad.api360.splash;

import ad.response.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extending ResponseData lets this object be passed wherever that base type is expected, while the
 * JSON mapping below comes from the fields declared here.
 */
public class AdResponse extends ResponseData {

    @SerializedName("code")
    public int statusCode;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public AdData data;

    /**
     * Holds the payload under "data"; the field stays null when that key is missing or null in the
     * JSON.
     */
    public static class AdData {

        @SerializedName("requestId")
        public String requestId;

        /**
         * Declared as long so that values beyond the int range parse without overflow.
         */
        @SerializedName("ts")
        public long ts;

        @SerializedName("groups")
        public List<AdGroup> groups;
    }

    /**
     * One group per impId, each with its own ad list; nothing here checks that impId values are
     * unique across groups.
     */
    public static class AdGroup {

        @SerializedName("impId")
        public int impId;

        @SerializedName("ads")
        public List<Ad> ads;
    }


    public static class Ad {

        @SerializedName("id")
        public int id;

        @SerializedName("creativeId")
        public String creativeId;

        @SerializedName("price")
        public double price;

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("link")
        public String link;

        @SerializedName("quicklink")
        public String quicklink;

        @SerializedName("cat")
        public String cat;

        @SerializedName("clickTrackUrls")
        public List<String> clickTrackUrls;

        @SerializedName("impTrackUrls")
        public List<String> impTrackUrls;

        @SerializedName("adWidth")
        public int adWidth;

        @SerializedName("adHeight")
        public int adHeight;

        @SerializedName("adType")
        public int adType;

        @SerializedName("interactionType")
        public int interactionType;

        @SerializedName("downloadAd")
        public int downloadAd;

        @SerializedName("nativeAdType")
        public int nativeAdType;

        @SerializedName("imgs")
        public List<ImageInfo> imgs;

        @SerializedName("appInfo")
        public AppInfo2 appInfo;

        @SerializedName("video")
        public VideoInfo video;

        @SerializedName("source")
        public String source;

        @SerializedName("adIcon")
        public String adIcon;

        @SerializedName("matterIcon")
        public String matterIcon;

        /**
         * The Java names here differ from the JSON keys ("actionurl", "phone_no", "htmltype",
         * "admhtml"), and only the annotation decides the mapping.
         */
        @SerializedName("actionurl")
        public String actionUrl;

        @SerializedName("phone_no")
        public String phoneNo;

        @SerializedName("htmltype")
        public int htmlType;

        @SerializedName("admhtml")
        public int admHtml;


        @SerializedName("templateId")
        public int templateId;


        /**
         * Only the value 1 counts as a download ad. Any other value, such as 2, gives false, and
         * so does 0 when the key is absent.
         */
        public boolean isDownloadAd() {
            return downloadAd == 1;
        }

    }


    public static class VideoInfo {

        @SerializedName("videoType")
        public int videoType;

        @SerializedName("mimeType")
        public int mimeType;


        @SerializedName("duration")
        public int duration;

        @SerializedName("coverUrl")
        public String coverUrl;

        @SerializedName("length")
        public int length;

        @SerializedName("eventTracks")
        public List<EventTrack> eventTracks;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("videoUrl")
        public String videoUrl;

        @SerializedName("backgroundUrl")
        public String backgroundUrl;


        /**
         * 后贴片url
         */
        @SerializedName("endcardUrl")
        public String endcardUrl;

        /**
         * 视频描述
         */
        @SerializedName("videoDesc")
        public String videoDesc;

        /**
         * 尾帧文字
         */
        @SerializedName("lastFrameText")
        public String lastFrameText;

        /**
         * 尾帧图标
         */
        @SerializedName("lastFrameIconUrl")
        public String lastFrameIconUrl;

        @SerializedName("iconUrl")
        public String iconUrl;

        /**
         * The -1 initializer survives when the key is absent, because Gson builds these nested
         * classes through their no-arg constructor. This lets callers tell a missing validTime
         * from an explicit 0.
         */
        @SerializedName("validTime")
        public int validTime = -1;

        @SerializedName("c_url")
        public String cUrl;

        @SerializedName("skip")
        public int skip;

        @SerializedName("skipMinTime")
        public int skipMinTime;

        @SerializedName("preloadTtl")
        public int preloadTtl;
    }


    /**
     * App details used for download ads. Each URL list and eventTracks may be null when the JSON
     * omits it.
     */
    public static class AppInfo2 {

        @SerializedName("appId")
        public String appId;

        @SerializedName("logoUrl")
        public String logoUrl;

        @SerializedName("name")
        public String name;

        @SerializedName("softCorpName")
        public String softCorpName;

        @SerializedName("size")
        public long size;

        @SerializedName("version")
        public String version;

        @SerializedName("sensitiveUrl")
        public String sensitiveUrl;

        @SerializedName("pkgName")
        public String pkgName;

        @SerializedName("downUrl")
        public String downUrl;

        @SerializedName("md5")
        public String md5;

        @SerializedName("usesPermission")
        public String usesPermission;

        @SerializedName("deepLink")
        public String deepLink;

        @SerializedName("dsUrls")
        public List<String> dsUrls;

        @SerializedName("dfUrls")
        public List<String> dfUrls;

        @SerializedName("ssUrls")
        public List<String> ssUrls;

        @SerializedName("eventTracks")
        public List<EventTrack> eventTracks;

        @SerializedName("sfUrls")
        public List<String> sfUrls;
    }

    public static class ImageInfo {

        /**
         * Width and height are doubles here, while Ad.adWidth and VideoInfo.width are ints. So a
         * fractional number such as 320.5 parses here but would fail to parse into those int
         * fields.
         */
        @SerializedName("width")
        public double width;

        @SerializedName("height")
        public double height;

        @SerializedName("url")
        public String url;

        /**
         * The JSON key "desc" maps to description here, whereas Ad keeps the Java name desc.
         */
        @SerializedName("desc")
        public String description;

    }

    /**
     * Shared by VideoInfo and AppInfo2; eventType is a bare int whose codes are not defined in
     * this class.
     */
    public static class EventTrack {

        @SerializedName("eventType")
        public int eventType;

        @SerializedName("eventTrackUrls")
        public List<String> eventTrackUrls;
    }
}
