/*
 * Describes the JSON reply from the ad endpoint as fields that Gson fills in: a request id, a
 * status code and message, and a list of bids. Each bid carries its price, notice settings and an
 * adm material block with landing, deep-link, download and mini-app targets plus app metadata.
 * Each bid also carries a tracking block with one URL list per event kind. @SerializedName maps
 * each JSON key to its field, which lets names differ, such as msg to message or adm to material.
 * AdCreative is a separate shape for title, icon, description, button and media fields.
 */
package app.ads.sdk.core.source.wave.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ad.response.ResponseData;

public class AdResponse extends ResponseData {

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("msg")
    public String message;

    /**
     * The code key maps to a primitive int, so a reply without it reads as 0 rather than null.
     */
    @SerializedName("code")
    public int statusCode;

    /**
     * A reply without an ads key leaves this list null rather than empty, so readers must check
     * for both.
     */
    @SerializedName("ads")
    public List<AdBid> ads;

    public static class AdBid {
        @SerializedName("adunitId")
        public String adunitId;

        @SerializedName("crid")
        public String crid;

        /**
         * Price is a whole int, so a fractional value in the JSON fails to parse into it.
         */
        @SerializedName("price")
        public int price;

        @SerializedName("noticeType")
        public int noticeType;

        @SerializedName("noticeUrl")
        public String noticeUrl;

        @SerializedName("adm")
        public AdContent material;

        @SerializedName("tracking")
        public AdTracking tracking;
    }

    public static class AdContent {
        @SerializedName("template")
        public int template;

        @SerializedName("deliveryType")
        public int deliveryType;

        @SerializedName("creativeContent")
        public String creativeContent;

        @SerializedName("landingPage")
        public String landingPage;

        @SerializedName("deepLink")
        public String deepLink;

        /**
         * The JSON key ulk is read into universalLink.
         */
        @SerializedName("ulk")
        public String universalLink;

        @SerializedName("downloadUrl")
        public String downloadUrl;

        @SerializedName("weChatMiniAppId")
        public String weChatMiniAppId;

        @SerializedName("weChatMiniAppPath")
        public String weChatMiniAppPath;

        @SerializedName("appName")
        public String appName;

        @SerializedName("appIconUrl")
        public String appIconUrl;

        @SerializedName("packageName")
        public String packageName;

        @SerializedName("developer")
        public String developer;

        @SerializedName("permissionDescUrl")
        public String permissionDescUrl;

        @SerializedName("privacyPolicyUrl")
        public String privacyPolicyUrl;

        @SerializedName("appUpdateTime")
        public String appUpdateTime;

        @SerializedName("appVersion")
        public String appVersion;
    }

    /**
     * Any of these lists is null when its key is absent from the reply.
     */
    public static class AdTracking {
        @SerializedName("impressUrls")
        public List<String> impressUrls;

        @SerializedName("deepLinkSuccessUrls")
        public List<String> deepLinkSuccessUrls;

        @SerializedName("clickUrls")
        public List<String> clickUrls;

        @SerializedName("deepLinkFailureUrls")
        public List<String> deepLinkFailureUrls;

        @SerializedName("playStartTrackUrls")
        public List<String> playStartTrackUrls;

        @SerializedName("playEndTrackUrls")
        public List<String> playEndTrackUrls;

        @SerializedName("downloadStartTrackUrls")
        public List<String> downloadStartTrackUrls;

        @SerializedName("downloadEndTrackUrls")
        public List<String> downloadEndTrackUrls;

        @SerializedName("installUrls")
        public List<String> installUrls;

        @SerializedName("uninstallUrls")
        public List<String> uninstallUrls;
    }

    public static class AdCreative {
        @SerializedName("title")
        public String title;

        @SerializedName("icon")
        public String icon;

        @SerializedName("desc")
        public String description;

        @SerializedName("btnLabel")
        public String buttonLabel;

        /**
         * Width, height and duration are kept as strings, so callers must parse them before doing
         * arithmetic.
         */
        @SerializedName("width")
        public String width;

        @SerializedName("height")
        public String height;

        @SerializedName("url")
        public String url;

        @SerializedName("cover")
        public String cover;

        @SerializedName("duration")
        public String duration;
    }
}
