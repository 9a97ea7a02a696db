/*
 * A Gson-mapped model of an ad response body: a status code and message, plus a data block whose
 * groups each hold a list of ad items. Each field takes its JSON key from its @SerializedName, so
 * the Java names may differ from the wire names and only the annotation value decides parsing. An
 * item carries its text and images, an optional video, optional app-download details, tracking URL
 * lists and raw HTML. AdResultAdapter reads statusCode, message and the first item of the first
 * group. Keys absent from the JSON leave objects null and numbers zero.
 */
package app.ad.jixin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ad.response.ResponseData;

/**
 * Subclass of ResponseData whose three fields map the top-level keys of the body.
 */
public class AdResponse extends ResponseData {

    /**
     * AdResultAdapter.isSuccess compares this with 0, and any other value counts as a failure.
     */
    @SerializedName("code")
    public int statusCode;


    /**
     * Returned unchanged by AdResultAdapter.getMessage.
     */
    @SerializedName("msg")
    public String message;

    /**
     * May be null, so AdResultAdapter checks it before reading groups.
     */
    @SerializedName("data")
    public AdData data;


    /**
     * Payload of a response: a request id, a timestamp and the ad groups.
     */
    public static class AdData {

        @SerializedName("requestId")
        public String requestId;
        @SerializedName("ts")
        public long timestamp;
        /**
         * AdResultAdapter reads only groups.get(0), and a null or empty list yields no items.
         */
        @SerializedName("groups")
        public ArrayList<AdGroup> groups;


        /**
         * One group of ads under an impId. The adapter uses only its first ad.
         */
        public static class AdGroup {
            @SerializedName("impId")
            public int impId;
            @SerializedName("ads")
            public ArrayList<AdItem> ads;

            /**
             * A single ad. Several Java names differ from their JSON keys, so keep the annotation
             * values when renaming a field.
             */
            public static class AdItem {
                /**
                 * The JSON key is id, not adId.
                 */
                @SerializedName("id")
                public String adId;
                @SerializedName("creativeId")
                public String creativeId;
                @SerializedName("lurl")
                public String lurl;
                @SerializedName("adWidth")
                public int adWidth;
                @SerializedName("adHeight")
                public int adHeight;
                /**
                 * Parsed as a double, so fractional prices are kept.
                 */
                @SerializedName("price")
                public double price;
                @SerializedName("title")
                public String title;

                @SerializedName("desc")
                public String desc;

                @SerializedName("link")
                public String link;

                @SerializedName("downloadAd")
                public int downloadAd;

                /**
                 * The JSON key is snake case, phone_no.
                 */
                @SerializedName("phone_no")
                public String phoneNo;

                @SerializedName("adType")
                public int adType;
                @SerializedName("nativeAdType")
                public int nativeAdType;

                @SerializedName("adIcon")
                public String adIcon;
                @SerializedName("matterIcon")
                public String matterIcon;
                /**
                 * The JSON key is all lower case, actionurl.
                 */
                @SerializedName("actionurl")
                public String actionUrl;

                /**
                 * Sizes in AdImage are doubles, unlike this item's int adWidth and adHeight.
                 */
                @SerializedName("imgs")
                public ArrayList<AdImage> imgs;

                @SerializedName("video")
                public AdVideo video;

                /**
                 * Video creative with its own click URL, tracking events and skip settings. It
                 * stays null when the JSON has no video key.
                 */
                public static class AdVideo {
                    @SerializedName("videoUrl")
                    public String videoUrl;
                    @SerializedName("coverUrl")
                    public String coverUrl;
                    @SerializedName("length")
                    public int length;
                    @SerializedName("backgroundUrl")
                    public String backgroundUrl;
                    /**
                     * The JSON key is c_url.
                     */
                    @SerializedName("c_url")
                    public String clickUrl;
                    /**
                     * Each entry pairs one eventType with the URLs for that event.
                     */
                    @SerializedName("eventTracks")
                    public ArrayList<AdEventTrack> eventTracks;
                    @SerializedName("mimeType")
                    public int mimeType;
                    @SerializedName("skip")
                    public int skip;
                    @SerializedName("skipMinTime")
                    public long skipMinTime;
                    @SerializedName("preloadTtl")
                    public long preloadTtl;
                    @SerializedName("endcardUrl")
                    public String endcardUrl;
                    @SerializedName("videoDesc")
                    public String videoDesc;
                    @SerializedName("lastFrameText")
                    public String lastFrameText;
                    @SerializedName("width")
                    public int width;
                    @SerializedName("height")
                    public int height;
                    @SerializedName("duration")
                    public int duration;
                    @SerializedName("lastFrameIconUrl")
                    public String lastFrameIconUrl;
                    @SerializedName("iconUrl")
                    public String iconUrl;
                    @SerializedName("iconDesc")
                    public String iconDesc;
                    @SerializedName("validTime")
                    public int validTime;
                    @SerializedName("videoType")
                    public int videoType;

                }

                /**
                 * Image entry. Its desc key maps to imageDesc, which is separate from the item's
                 * own desc.
                 */
                public static class AdImage {
                    @SerializedName("url")
                    public String imageUrl;
                    @SerializedName("width")
                    public double imageWidth;
                    @SerializedName("height")
                    public double imageHeight;
                    @SerializedName("desc")
                    public String imageDesc;
                }

                /**
                 * Title and description of one permission listed in AdAppInfo2.permissions.
                 */
                public static class AdPermission {
                    @SerializedName("title")
                    public String permissionTitle;
                    @SerializedName("desc")
                    public String permissionDesc;
                }

                /**
                 * App-download details of an item, reached through appInfo. It holds the package,
                 * store and privacy data, several URL lists and its own event tracks.
                 */
                public static class AdAppInfo2 {
                    @SerializedName("pkgName")
                    public String pkgName;
                    @SerializedName("appDescUrl")
                    public String appDescUrl;
                    /**
                     * Maps the key appFromstore, with a lower-case s.
                     */
                    @SerializedName("appFromstore")
                    public String appFromStore;
                    @SerializedName("appDeveloper")
                    public String appDeveloper;
                    @SerializedName("appPrivacyUrl")
                    public String appPrivacyUrl;
                    @SerializedName("size")
                    public long size;
                    @SerializedName("version")
                    public String version;
                    @SerializedName("ssUrls")
                    public ArrayList<String> ssUrls;
                    @SerializedName("sfUrls")
                    public ArrayList<String> sfUrls;
                    @SerializedName("dsUrls")
                    public ArrayList<String> dsUrls;
                    @SerializedName("dfUrls")
                    public ArrayList<String> dfUrls;
                    @SerializedName("deepLink")
                    public String deepLink;
                    @SerializedName("eventTracks")
                    public ArrayList<AdEventTrack> eventTracks;
                    @SerializedName("appPermContent")
                    public ArrayList<String> appPermContent;
                    /**
                     * Maps the key downLoadUrl, with an upper-case L.
                     */
                    @SerializedName("downLoadUrl")
                    public String downloadUrl;
                    @SerializedName("permissions")
                    public ArrayList<AdPermission> permissions;
                }

                /**
                 * Shared by AdVideo and AdAppInfo2 for their eventTracks lists.
                 */
                public static class AdEventTrack {
                    @SerializedName("eventType")
                    public int eventType;
                    @SerializedName("eventTrackUrls")
                    public ArrayList<String> eventTrackUrls;
                }

                /**
                 * Declared after the nested types but still a field of AdItem, read from the
                 * appInfo key.
                 */
                @SerializedName("appInfo")
                public AdAppInfo2 appInfo;

                @SerializedName("clickTrackUrls")
                public ArrayList<String> clickTrackUrls;
                @SerializedName("impTrackUrls")
                public ArrayList<String> impTrackUrls;

                /**
                 * The JSON keys htmltype and admhtml are lower case and map to camel-case fields.
                 */
                @SerializedName("htmltype")
                public int htmlType;
                @SerializedName("admhtml")
                public String admHtml;

            }
        }

    }


}
