/*
 * Describes a bid response as Gson-mapped fields. Each @SerializedName gives the JSON key, and a
 * key missing from the JSON leaves its field at the Java default, so object fields become null and
 * the int price becomes 0. The top level carries request and bid ids, an error code, seat bids and
 * three adv_ strings. Each SeatBid holds a list of Bid, and each Bid nests native, banner and app
 * details plus lists of tracking strings. BidAdAdapter reads only errorCode and the first Bid of
 * the first SeatBid.
 */
package app.ad.mediation.bid.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ad.response.ResponseData;

/**
 * Extends ResponseData and keeps all state in public fields that the JSON parser fills directly.
 */
public class BidResponse extends ResponseData {
    @SerializedName("requestid")
    public String requestId;
    
    @SerializedName("bidid")
    public String bidId;
    
    /**
     * Boxed so that an absent key stays null; BidAdAdapter counts both null and 0 as success and
     * reports null as code 0.
     */
    @SerializedName("errorcode")
    public Integer errorCode;
    
    /**
     * May be null or empty, and BidAdAdapter then returns a null item list; when present, only
     * bids.get(0) of element 0 is used.
     */
    @SerializedName("seatbid")
    public List<SeatBid> seatBid;
    
    @SerializedName("adv_url")
    public String advUrl;
    
    @SerializedName("adv_req")
    public String advReq;
    
    @SerializedName("adv_resp")
    public String advResp;

    public static class SeatBid {
        @SerializedName("bid")
        public List<Bid> bids;
        
        public static class Bid {
            @SerializedName("impid")
            public String impId;
            
            @SerializedName("mid")
            public String mediaId;
            
            @SerializedName("adid")
            public String adId;
            
            /**
             * Primitive, so a missing key or a JSON null leaves 0 rather than null.
             */
            @SerializedName("price")
            public int price;
            
            @SerializedName("nurl")
            public String noticeUrl;
            
            /**
             * Built from the native_ad object and null when the bid has no such key.
             */
            @SerializedName("native_ad")
            public NativeAd2 nativeAd;
            
            @SerializedName("banner")
            public BannerImage banner;
            
            @SerializedName("app")
            public AppInfo2 app;
            
            @SerializedName("imp")
            public List<String> impTracks;
            
            @SerializedName("clk")
            public List<String> clickTracks;
            
            /**
             * Boxed and null when the key is absent; convertClickAction takes an int, so passing a
             * null value there would unbox it and throw NullPointerException, and callers must
             * check for null first.
             */
            @SerializedName("clickaction")
            public Integer clickAction;
            
            @SerializedName("landing")
            public String landingUrl;
            
            @SerializedName("source")
            public String source;
            
            @SerializedName("sourcelogo")
            public String sourceLogo;
            
            @SerializedName("deeplink")
            public String deeplinkUrl;
            
            @SerializedName("deeplink_fail_track")
            public List<String> deeplinkFailTracks;
            
            @SerializedName("deeplink_app_not_installed_track")
            public List<String> deeplinkNotInstalledTracks;
            
            @SerializedName("wx_id")
            public String wxId;
            
            @SerializedName("wx_path")
            public String wxPath;
            
            @SerializedName("deeplink_track")
            public List<String> deeplinkTracks;

            public static class NativeAd2 {
                @SerializedName("title")
                public String title;
                
                @SerializedName("desc")
                public String desc;
                
                @SerializedName("images")
                public List<NativeImage> images;

                /**
                 * sn, width and height are boxed, so each is null when the JSON omits it.
                 */
                public static class NativeImage {
                    @SerializedName("sn")
                    public Integer sn;
                    
                    @SerializedName("w")
                    public Integer width;
                    
                    @SerializedName("h")
                    public Integer height;
                    
                    @SerializedName("imageurl")
                    public String imageUrl;
                }
            }

            public static class BannerImage {
                @SerializedName("imageurl")
                public String imageUrl;
                
                @SerializedName("w")
                public Integer width;
                
                @SerializedName("h")
                public Integer height;
            }

            /**
             * Element type of AppInfo2.appPermissions; each entry pairs a title with a
             * description.
             */
            public static class PermissionItem {
                @SerializedName("desc")
                public String desc;
                
                @SerializedName("title")
                public String title;
            }

            public static class AppInfo2 {
                @SerializedName("name")
                public String name;
                
                @SerializedName("icon")
                public String icon;
                
                @SerializedName("ver")
                public String version;
                
                @SerializedName("bundle")
                public String bundle;
                
                @SerializedName("downloadtrack")
                public List<String> downloadTracks;
                
                @SerializedName("installtrack")
                public List<String> installTracks;
                
                @SerializedName("downloadstarttrack")
                public List<String> downloadStartTracks;
                
                @SerializedName("installstarttrack")
                public List<String> installStartTracks;
                
                @SerializedName("gdttrack")
                public Integer gdtTrack;
                
                @SerializedName("develop_name")
                public String developerName;
                
                /**
                 * Null when the key is absent, not an empty list.
                 */
                @SerializedName("app_permissions")
                public List<PermissionItem> appPermissions;

                @SerializedName("private_policy")
                public String privacyPolicy;
                
                @SerializedName("download_url")
                public String downloadUrl;
                
                @SerializedName("permission_link")
                public String permissionLink;
                
                // App introduction/description
                @SerializedName("introduce")
                public String introduce;
            }

            public static class VideoInfo {
                @SerializedName("url")
                public String url;
                
                @SerializedName("duration")
                public Integer duration;
                
                @SerializedName("afterimage")
                public String afterImage;
                
                @SerializedName("tracks")
                public List<VideoTrack> tracks;
                
                /**
                 * Typed as Object, so by default Gson fills it with whatever the JSON holds: a Map
                 * for an object, a List for an array, a String, a Double for any number, a
                 * Boolean, or null; pauseTrack and stopTrack below behave the same way.
                 */
                @SerializedName("skiptrack")
                public Object skipTrack;
                
                @SerializedName("pausetrack")
                public Object pauseTrack;
                
                @SerializedName("stoptrack")
                public Object stopTrack;

                /**
                 * pos is boxed and null when absent; tracks holds the strings for that position.
                 */
                public static class VideoTrack {
                    @SerializedName("tracks")
                    public List<String> tracks;
                    
                    @SerializedName("pos")
                    public Integer pos;
                }
            }
        }
    }

    /**
     * Maps the server's click action to the internal value: 0 gives 1, 1 gives 2, anything else gives 0.
     * 
     * @param serverClickAction Server click action value
     * @return Converted click action value
     */
    private int convertClickAction(int serverClickAction) {
        if (serverClickAction == 0) {
            return 1;
        } else if (serverClickAction == 1) {
            return 2;
        }
        return 0;
    }
}
