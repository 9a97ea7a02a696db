/*
 * Gson model of the ad server's reply, which carries a return code, a message and a list of ad
 * items. Each AdItem holds the creative (title, content, icon, images, video and VAST data), click
 * and deep-link targets, price, and many lists of tracking URLs for impressions, clicks,
 * downloads, installs and video events. Native items add a NativeAdContent whose button, icon,
 * logo and images are ImageInfo records. Fields missing from the JSON are left by Gson at null for
 * objects and zero for numbers, so readers must check lists and nested objects before use.
 */
package app.ad.lenovo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ad.response.ResponseData;

public class LenovoAdResponse extends ResponseData {

    /**
     * Read from "ret"; this class assigns no meaning to its values.
     */
    @SerializedName("ret")
    public int retCode;

    @SerializedName("msg")
    public String message;

    @SerializedName("ads")
    public ArrayList<AdItem> ads;

    // adNative
    public static class NativeAdContent {
        /**
         * Unlike AdItem's string icon, this content's icon, button and logo are full ImageInfo
         * records.
         */
        @SerializedName("id")
        public String id;
        @SerializedName("button")
        public ImageInfo button;

        @SerializedName("btnName")
        public String buttonName;

        @SerializedName("icon")
        public ImageInfo icon;
        @SerializedName("images")
        public ArrayList<ImageInfo> images;
        @SerializedName("logo")
        public ImageInfo logo;

        @SerializedName("content")
        public String content;
        @SerializedName("target")
        public String target;
        @SerializedName("title")
        public String title;

        /**
         * The "x" and "y" values arrive as strings, so callers must parse them before doing
         * arithmetic.
         */
        @SerializedName("x")
        public String posX;
        @SerializedName("y")
        public String posY;
    }

    /**
     * One ad from the "ads" array; it holds both flat creative fields and an optional nested
     * adNative block.
     */
    public static class AdItem {
        @SerializedName("adType")
        public int adType;
        @SerializedName("wake_id")
        public String wakeId;
        @SerializedName("wake_path")
        public String wakePath;
        @SerializedName("adNative")
        public NativeAdContent nativeContent;
        @SerializedName("interact")
        public int interactType;
        @SerializedName("ctype")
        public int clickType;
        /**
         * Read as a float, so fractional prices keep their decimals.
         */
        @SerializedName("price")
        public float price;
        @SerializedName("curl")
        public String clickUrl;

        @SerializedName("deeplink")
        public String deeplink;

        /**
         * Both the item and its nested native content can carry an "images" list; the two are
         * parsed independently.
         */
        @SerializedName("images")
        public ArrayList<ImageInfo> images;

        @SerializedName("content")
        public String content;
        @SerializedName("title")
        public String title;
        /**
         * A plain string here, not an ImageInfo as in NativeAdContent.
         */
        @SerializedName("icon")
        public String icon;

        @SerializedName("imp_tracks")
        public ArrayList<String> impressionTracks;
        @SerializedName("click_tracks")
        public ArrayList<String> clickTracks;
        @SerializedName("dwld_link")
        public String downloadLink;

        @SerializedName("video_url")
        public String videoUrl;

        @SerializedName("vastxml")
        public String vastXml;

        @SerializedName("duration")
        public int duration;
        @SerializedName("gdt")
        public int gdt;
        @SerializedName("conversion_link")
        public String conversionLink;

        @SerializedName("bundle")
        public String bundle;

        @SerializedName("dwst_tracks")
        public ArrayList<String> downloadStartTracks;

        @SerializedName("video_link")
        public String videoLink;

        @SerializedName("dwcp_tracks")
        public ArrayList<String> downloadCompleteTracks;

        @SerializedName("install_tracks")
        public ArrayList<String> installTracks;
        /**
         * Each entry pairs a list of URLs with a type and a time value.
         */
        @SerializedName("video_tracks")
        public ArrayList<VideoTrack> videoTracks;

        @SerializedName("crid")
        public String crid;

        /**
         * Read as a long; the unit is not set by this class, and zero means the key was absent.
         */
        @SerializedName("imp_start_time")
        public long impStartTime;

        @SerializedName("imp_end_time")
        public long impEndTime;

        @SerializedName("imp_limit")
        public int impLimit;

        @SerializedName("dp_click_tracks")
        public ArrayList<String> dpClickTracks;

        @SerializedName("dp_up_tracks")
        public ArrayList<String> dpUpTracks;
    }

    public static class ImageInfo {
        @SerializedName("url")
        public String url;
        @SerializedName("w")
        public int width;
        @SerializedName("h")
        public int height;

        @SerializedName("html")
        public String html;
        @SerializedName("mime")
        public String mime;
        @SerializedName("size")
        public int size;
        @SerializedName("md5")
        public String md5;
    }


    public static class VideoTrack {
        /**
         * The JSON key "url" holds an array, so it maps to a list, not a single string.
         */
        @SerializedName("url")
        public ArrayList<String> urls;
        @SerializedName("type")
        public int type;
        /**
         * Read from the short key "t".
         */
        @SerializedName("t")
        public int time;
    }

}
