/*
 * Gson model of the ad server's reply: a status code, a message and a single ad item under "data".
 * ApiResponseAdapter unwraps that item, and HouseNativeAd reads its fields one by one.
 */
package ad.evveza.nativead;

import com.google.gson.annotations.SerializedName;

import ad.response.ResponseData;

public class ApiResponse2 extends ResponseData {
    @SerializedName("code")
    public int statusCode; //  状态码，0：成功； 非0：失败
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public AdData data;

    /**
     * One creative: its media URLs and size, its landing and download links, and its report URLs.
     */
    public static class AdData {
        @SerializedName("id")
        public int adId;
        @SerializedName("code")
        public String adCode; //  广告id
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("image")
        public String image; //  图片地址
        @SerializedName("video")
        public String video; //  视频地址
        /**
         * Gson fills width from the JSON key "with"; if that key is missing, width stays 0.
         */
        @SerializedName("with")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("icon")
        public String icon;
        @SerializedName("gotoUrl")
        public String gotoUrl;
        @SerializedName("downloadable")
        public int downloadable;
        @SerializedName("showReport")
        public String showReport;
        @SerializedName("clickReport")
        public String clickReport; //  点击上报链接
        /**
         * A non-empty apkUrl makes HouseNativeAd.getBehavior return 13, and
         * HouseNativeAd.getWebUrl returns it as the web URL.
         */
        @SerializedName("apkUrl")
        public String apkUrl;
        @SerializedName("deepLinkUrl")
        public String deepLinkUrl; //  跳转唤醒地址
    }
}
