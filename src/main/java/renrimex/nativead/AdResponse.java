/*
 * Gson model of the ad server's reply. The top level carries the status (errorCode, msg,
 * requestId) and a list of ads. Each ad holds an event-typed list of tracking URLs and a metaGroup
 * of creative materials, and the materials carry their own per-action tracking URL lists. Gson
 * fills the public fields by the SerializedName keys, not by the Java names (for example "msg"
 * fills message, "arrIntalledTrackUrl" fills installedTrackUrls), so renaming a field is safe but
 * changing a key breaks parsing.
 */
package renrimex.nativead;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ad.response.ResponseData;

public class AdResponse extends ResponseData {
    /**
     * Zero is the only value RenrimexAdParser treats as success; any other value is a failed
     * response.
     */
    @SerializedName("errorCode")
    public int errorCode;
    @SerializedName("msg")
    public String message;
    @SerializedName("requestId")
    public String requestId;
    /**
     * RenrimexAdParser hands on only the first element; any further ads in the list are dropped.
     */
    @SerializedName("ads")
    public List<AdItem> ads;

    /**
     * One ad. floorPrice serves two roles: it is returned as the eCPM, and it is encrypted into
     * the __XPRICE__ macro of every tracking URL.
     */
    public static class AdItem {
        /**
         * RenrimexNativeAd.reportTrackUrls scans this list for the first entry whose type equals a
         * requested event code.
         */
        @SerializedName("tracks")
        public List<TrackEvent> tracks;
        @SerializedName("adlogo")
        public String logoUrl;
        @SerializedName("adtext")
        public String text;
        @SerializedName("adsimg")
        public String imageUrl;
        @SerializedName("slotId")
        public String slotId;
        @SerializedName("metaGroup")
        public List<AdMaterial> metaGroup;
        @SerializedName("adKey")
        public String adKey;
        @SerializedName("floorPrice")
        public int floorPrice;
        @SerializedName("viewId")
        public String viewId;
        @SerializedName("htmlSnippet")
        public String htmlSnippet;
        @SerializedName("protocolType")
        public String protocolType;
    }

    /**
     * A single creative. RenrimexNativeAd maps creativeType 2 or 3 to material type 1 and 4 to
     * material type 2, maps interactionType 1 to behavior 10 and 2 to behavior 12, and treats
     * downType 2 as a direct redirect.
     */
    public static class AdMaterial {
        @SerializedName("adControl")
        public VideoTime adControl;
        @SerializedName("dpSuccessTrackUrl")
        public List<String> dpSuccessTrackUrls;
        @SerializedName("dpFailedTrackUrl")
        public List<String> dpFailedTrackUrls;
        @SerializedName("materialWidth")
        public int materialWidth;
        @SerializedName("downType")
        public int downType;
        @SerializedName("arrIntalledTrackUrl")
        public List<String> installedTrackUrls;
        @SerializedName("imageUrl")
        public List<String> imageUrls;
        @SerializedName("adMark")
        public String adMark;
        @SerializedName("clickUrl")
        public String clickUrl;
        @SerializedName("downloadLink")
        public String downloadLink;
        @SerializedName("creativeType")
        public int creativeType;
        @SerializedName("interactionType")
        public int interactionType;
        @SerializedName("packageName")
        public String packageName;
        @SerializedName("appSize")
        public int appSize;
        @SerializedName("apkMd5")
        public String apkMd5;
        @SerializedName("apkVer")
        public String apkVer;
        @SerializedName("currentIndex")
        public int currentIndex;
        @SerializedName("materialHeight")
        public int materialHeight;
        @SerializedName("videoSize")
        public int videoSize;
        @SerializedName("videoHeight")
        public int videoHeight;
        @SerializedName("videoWidth")
        public int videoWidth;
        @SerializedName("adTitle")
        public String adTitle;
        @SerializedName("deepLink")
        public String deepLink;
        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("brandName")
        public String brandName;
        @SerializedName("videoDuration")
        public int videoDuration;
        @SerializedName("dpClickTrackUrls")
        public List<String> dpClickTrackUrls;
        @SerializedName("winNoticeUrls")
        public List<String> winNoticeUrls;
        @SerializedName("winCNoticeUrls")
        public List<String> winCNoticeUrls;
        @SerializedName("verCode")
        public String verCode;
        @SerializedName("arrDownloadTrackUrl")
        public List<String> downloadTrackUrls;
        @SerializedName("arrDownloadedTrakUrl")
        public List<String> downloadedTrackUrls;
        @SerializedName("arrIntallTrackUrl")
        public List<String> installTrackUrls;
        @SerializedName("arrSkipTrackUrl")
        public List<String> skipTrackUrls;
        @SerializedName("descs")
        public List<String> descs;
        @SerializedName("iconUrls")
        public List<String> iconUrls;
    }

    /**
     * The URLs in a track fire when its type matches the event code passed to reportTrackUrls. Its
     * videoPlayPercentage list supplies the video progress checkpoints.
     */
    public static class TrackEvent {
        @SerializedName("videoPlayPercentage")
        public List<ProgressTrack> videoPlayPercentage;
        @SerializedName("urls")
        public List<String> urls;
        @SerializedName("type")
        public String type;
    }

    /**
     * checkPoint is a fraction of playback. It is multiplied by 100 and truncated to compare with
     * a percent, so 0.25 fires at 25%. reported defaults to false when the key is absent, and it
     * is set in memory after the checkpoint's URLs are sent.
     */
    public static class ProgressTrack {
        @SerializedName("checkPoint")
        public float checkPoint;
        @SerializedName("urls")
        public List<String> urls;
        @SerializedName("isReported")
        public boolean reported;
    }

    public static class VideoTime {
        @SerializedName("startTimeInMills")
        public long startTimeInMillis;
        @SerializedName("endTimeInMills")
        public long endTimeInMillis;
        @SerializedName("duration")
        public long duration;
    }
}
