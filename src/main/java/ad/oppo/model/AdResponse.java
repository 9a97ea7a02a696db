/*
 * Gson-mapped model of an ad server reply: a status code and message, a reply id, a request
 * interval and a list of ad items. Each item carries its creative files, an optional logo file,
 * optional app details and a list of tracking entries. OppoAdAdapter reads the code, message and
 * item list from the top level, and OppoNativeAd.bindAdData copies one item's fields into a
 * renderable ad. Missing numeric or boolean keys leave Java defaults, so code, price and flags
 * read as 0 or false.
 */
package ad.oppo.model;

import ad.response.ResponseData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponse extends ResponseData {

    /**
     * Read from the JSON key respId, then copied into OppoNativeAd.requestId2, which getId
     * returns.
     */
    @SerializedName(value = "respId")
    public String requestId; // 响应ID
    @SerializedName(value = "adList")
    public List<AdItem> adList;
    @SerializedName(value = "reqInterval")
    public int requestInterval;
    /**
     * OppoAdAdapter treats only 0 as success.
     */
    @SerializedName(value = "code")
    public int code;

    @SerializedName(value = "msg")
    public String message;

    /**
     * One ad; creativeType picks the video or image branch and the default size in
     * OppoNativeAd.bindAdData.
     */
    public static final class AdItem {
        @SerializedName(value = "adId")
        public String adId;
        @SerializedName(value = "ssCountdown")
        public long ssCountdown;
        @SerializedName(value = "bannerAutoRF")
        public int bannerAutoRF;
        @SerializedName(value = "logoFile")
        public FileInfo logoFile;
        @SerializedName(value = "creativeType")
        public int creativeType;
        /**
         * OppoNativeAd takes the first entry with fileType 2 as the video and collects every entry
         * with fileType 1 as an image.
         */
        @SerializedName(value = "fileList")
        public List<FileInfo> fileList;
        @SerializedName(value = "title")
        public String title;// 广告标题
        @SerializedName(value = "desc")
        public String desc;
        @SerializedName(value = "targetUrl")
        public String targetUrl;
        @SerializedName(value = "deepLink")
        public String deepLink;
        @SerializedName(value = "fullImageFlag")
        public boolean fullImageFlag;
        /**
         * Used only when creativeType gives no size: true yields 1080x1920, false yields 1280x720.
         */
        @SerializedName(value = "verticalFlag")
        public boolean verticalFlag;
        @SerializedName(value = "contentType")
        public int contentType;
        /**
         * Narrowed to int and used as the ecpm that is encrypted into the price token of tracking
         * URLs.
         */
        @SerializedName(value = "price")
        public long price;
        @SerializedName(value = "videoDuration")
        public long videoDuration;
        @SerializedName(value = "app")
        public AppInfo app;
        @SerializedName(value = "trackingList")
        public List<TrackingInfo> trackingList;
    }

    public static final class AppInfo {
        @SerializedName(value = "appPackage")
        public String appPackage;
        @SerializedName(value = "privacyUrl")
        public String privacyUrl;
        @SerializedName(value = "apkSize")
        public long apkSize;
        @SerializedName(value = "permissionUrl")
        public String permissionUrl;
        @SerializedName(value = "developerName")
        public String developerName;
        @SerializedName(value = "versionName")
        public String versionName;
        @SerializedName(value = "appName")
        public String appName;
        @SerializedName(value = "appIconUrl")
        public String appIconUrl;
        @SerializedName(value = "downloadUrl")
        public String downloadUrl;
        @SerializedName(value = "apkMd5")
        public String apkMd5;
        @SerializedName(value = "versionCode")
        public long versionCode;
        @SerializedName(value = "appDescUrl")
        public String appDescUrl;
    }

    /**
     * trackingEvent is the key under which OppoNativeAd stores this entry, and trackUrls are
     * templates whose $name$ tokens are replaced before each request.
     */
    public static final class TrackingInfo {
        @SerializedName(value = "trackingEvent")
        public int trackingEvent;
        @SerializedName(value = "trackUrls")
        public List<String> trackUrls;
    }

    /**
     * A fileType of 1 marks an image, including the logo, and 2 marks a video, as read by
     * OppoNativeAd.
     */
    public static final class FileInfo {
        @SerializedName(value = "url")
        public String url;
        @SerializedName(value = "fileType")
        public int fileType;
        @SerializedName(value = "md5")
        public String md5;
    }

}
