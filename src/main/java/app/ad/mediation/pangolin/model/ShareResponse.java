/*
 * Gson-mapped response holding a status code, a desc message and one ShareData. ShareData carries
 * an h5 page link and two ShareInfo blocks, for full screen and seven split screen, each with
 * links and an optional QR code image.
 */
package app.ad.mediation.pangolin.model;

import com.google.gson.annotations.SerializedName;

import ad.response.ResponseData;

public class ShareResponse extends ResponseData {
    /**
     * Primitive, so a response without a code key parses as 0, which ShareAdAdapter treats as
     * success.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("desc")
    public String desc;
    @SerializedName("data")
    public ShareData data;
    
    public static class ShareData {
        @SerializedName("h5_page_link")
        public String h5PageLink;
        @SerializedName("full_screen")
        public ShareInfo fullScreen;
        @SerializedName("seven_split_screen")
        public ShareInfo sevenSplitScreen;
    }
    
    public static class ShareInfo {
        @SerializedName("share_command")
        public String shareCommand;
        @SerializedName("short_url")
        public String shortUrl;
        @SerializedName("deeplink")
        public String deeplink;
        @SerializedName("zlink")
        public String zlink;
        @SerializedName("qrcode")
        public QrCodeImage qrCode;
    }
    
    public static class QrCodeImage {
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
    }

}
