package app.sdk.ads.core.network.bid.response.body.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.ad.response.monitor.SdkUrl;
import app.ad.response.monitor.TimedSdkUrl;
import app.ad.response.track.TrackUrl;

/**
 * One bid of a bid response (parsed by gson): its request id, price, creative material and the
 * URLs its events are reported to.
 */
public class BidItem {

    @SerializedName("crequestId")
    public String crequestId;
    @SerializedName("price")
    public int price;
    @SerializedName("material")
    public Material material;
    @SerializedName("monitor")
    public Monitor monitor;

    public static class Material {
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("imageUrls")
        public List<String> imageUrls;
        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("openUrl")
        public String openUrl;
        /**
         * 1 when a click downloads the app.
         */
        @SerializedName("behaviorType")
        public int behaviorType;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("sizeInfo")
        public String sizeInfo;
        @SerializedName("sizeValue")
        public String sizeValue;
        @SerializedName("appName")
        public String appName;
        @SerializedName("appDeveloper")
        public String appDeveloper;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("appIconUrl")
        public String appIconUrl;
        @SerializedName("appPermissionUrl")
        public String appPermissionUrl;
        @SerializedName("appPrivacyUrl")
        public String appPrivacyUrl;
        @SerializedName("introduceUrl")
        public String introduceUrl;
        @SerializedName("appDownloadUrl")
        public String appDownloadUrl;
        @SerializedName("apkSize")
        public long apkSize;
    }

    public static class Monitor {
        @SerializedName("trackers")
        public Trackers trackers;
        @SerializedName("clickSdkUrls")
        public List<SdkUrl> clickSdkUrls;
        @SerializedName("exposeSdkUrls")
        public List<TimedSdkUrl> exposeSdkUrls;
    }

    public static class Trackers {
        @SerializedName("showTracks")
        public List<TrackUrl> showTracks;
        @SerializedName("clickTracks")
        public List<TrackUrl> clickTracks;
        @SerializedName("startDownloadTracks")
        public List<TrackUrl> startDownloadTracks;
        @SerializedName("completedTracks")
        public List<TrackUrl> completedTracks;
        @SerializedName("startInstallTracks")
        public List<TrackUrl> startInstallTracks;
        @SerializedName("videoPlayTracks")
        public List<TrackUrl> videoPlayTracks;
        @SerializedName("videoPauseTracks")
        public List<TrackUrl> videoPauseTracks;
        @SerializedName("videoReplayTracks")
        public List<TrackUrl> videoReplayTracks;
        @SerializedName("videoFinishTracks")
        public List<TrackUrl> videoFinishTracks;
        @SerializedName("progress25Tracks")
        public List<TrackUrl> progress25Tracks;
        @SerializedName("progress50Tracks")
        public List<TrackUrl> progress50Tracks;
        @SerializedName("progress75Tracks")
        public List<TrackUrl> progress75Tracks;
    }
}
