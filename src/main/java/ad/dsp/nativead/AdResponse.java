/*
 * Maps the JSON body of an ad response onto plain public fields for Gson, which pairs each field
 * with its @SerializedName key and leaves a field at its Java default when the key is absent. The
 * outer AdResponse carries a status code and message beside a Data holder, whose list of AdContent
 * entries describes one ad each. An AdContent nests its images, videos, tracking URL lists, app
 * details and a Macro record of string values. Nothing here has behavior; AdResponseParser reads
 * the status code and the content list.
 */
package ad.dsp.nativead;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ad.response.ResponseData;

/**
 * Top-level envelope; it extends ResponseData so that AdResponseParser can hold it as its data,
 * and it holds no logic of its own.
 */
public class AdResponse extends ResponseData {
    /**
     * Stays null when the body has no "data" key, and AdResponseParser.getItemList then returns
     * null.
     */
    @SerializedName("data")
    public Data data;
    @SerializedName("msg")
    public String message;
    /**
     * Kept as text: AdResponseParser.isSuccess compares it with "0" as a string, so only that
     * exact text counts as success; a JSON number 0 is read by Gson as the text "0" and also
     * passes.
     */
    @SerializedName("code")
    public String statusCode;

    public static class Data {
        /**
         * Null when the key is missing; AdResponseParser.getItemList also turns an empty list into
         * null, so callers see null for no ads.
         */
        @SerializedName("adContentList")
        public List<AdContent> adContentList;
        /**
         * A primitive, so an absent key leaves it 0.
         */
        @SerializedName("videoSkip")
        public int videoSkip;

        /**
         * One ad. Its int fields read 0 when their key is missing and its object and list fields
         * read null, except cacheDuration.
         */
        public static class AdContent {
            @SerializedName("type")
            public int type;
            @SerializedName("trigger_mode")
            public int triggerMode;
            @SerializedName("duration")
            public int duration;
            /**
             * Gson creates this class through its implicit no-argument constructor, which runs
             * this initializer, so a response without cache_duration leaves the value at 20 rather
             * than 0.
             */
            @SerializedName("cache_duration")
            public int cacheDuration = 20;
            @SerializedName("refresh_time")
            public int refreshTime;
            @SerializedName("sensitivity")
            public int sensitivity;
            /**
             * The JSON key is bidding_duration while the field is biddingRefreshTime, so a search
             * by one name will not find the other.
             */
            @SerializedName("bidding_duration")
            public int biddingRefreshTime;
            @SerializedName("ad_type")
            public int adType;
            @SerializedName("action_type")
            public int actionType;
            /**
             * These switches arrive as JSON numbers held in int fields rather than booleans; a
             * missing key reads as 0.
             */
            @SerializedName("replace_click_macro")
            public int replaceClickMacro;
            @SerializedName("is_no_app_id")
            public int isNoAppId;
            @SerializedName("replace_shake_macro")
            public int replaceShakeMacro;
            @SerializedName("is_macro_value_int")
            public int isMacroValueInt;
            @SerializedName("cp_weight")
            public int cpWeight;
            /**
             * Held as int while encryptPrice further down is text; AdUrlUtils.replaceMacros takes
             * the same pair as int price and String encryptPrice.
             */
            @SerializedName("price")
            public int price;
            @SerializedName("is_encrypt")
            public int isEncrypt;
            @SerializedName("encrypt_rule")
            public int encryptRule;
            @SerializedName("ecpm_mode")
            public int ecpmMode;
            @SerializedName("request_id")
            public String requestId;
            @SerializedName("bid_id")
            public String bidId;
            @SerializedName("info")
            public String info;
            @SerializedName("place_id")
            public String placeId;
            @SerializedName("cp_id")
            public String cpId;
            @SerializedName("title")
            public String title;
            @SerializedName("logo_url")
            public String logoUrl;
            @SerializedName("score")
            public String score;
            @SerializedName("loss_timeout")
            public String lossTimeout;
            @SerializedName("loss_price")
            public String lossPrice;
            @SerializedName("click_area_report_url")
            public String clickAreaReportUrl;
            @SerializedName("shake_macro")
            public String shakeMacro;
            @SerializedName("click_macro")
            public String clickMacro;
            @SerializedName("content")
            public String content;
            @SerializedName("button_desc")
            public String buttonDesc;
            @SerializedName("desc")
            public String desc;
            @SerializedName("extra")
            public String extra;
            @SerializedName("extra_data_str")
            public String extraDataStr;
            @SerializedName("encrypt_key")
            public String encryptKey;
            @SerializedName("encrypt_price")
            public String encryptPrice;
            @SerializedName("deeplink_button")
            public String deeplinkButton;
            @SerializedName("deeplink_url")
            public String deeplinkUrl;
            @SerializedName("applet_id")
            public String appletId;
            @SerializedName("applet_path")
            public String appletPath;
            /**
             * The JSON key is spelled land_paging_url and the field name differs from it, so keep
             * the annotation when renaming.
             */
            @SerializedName("land_paging_url")
            public String landingPageUrl;
            @SerializedName("ua")
            public String userAgent;
            /**
             * Null rather than empty when the key is absent, as for every list in this model; code
             * reading it must check for null.
             */
            @SerializedName("image_list")
            public List<Image> imageList;
            @SerializedName("video_list")
            public List<Video> videoList;
            @SerializedName("monitor")
            public Monitor monitor;
            @SerializedName("app_list")
            public List<AppInfo> appList;
            /**
             * Per-ad Macro record; null when the response omits "macro".
             */
            @SerializedName("macro")
            public Macro macro;

            /**
             * Image URL with its size; the short keys w and h map to width and height.
             */
            public static class Image {
                @SerializedName("url")
                public String url;
                @SerializedName("w")
                public int width;
                @SerializedName("h")
                public int height;
            }

            /**
             * Every field is a String, so Gson stores a JSON number here as its text and a missing
             * key leaves null; nothing in this class fills or checks the values.
             */
            public static class Macro {
                @SerializedName("imei")
                public String imei;
                @SerializedName("imei_md5")
                public String imeiMd5;
                @SerializedName("mac")
                public String mac;
                @SerializedName("ip")
                public String ip;
                @SerializedName("android_id")
                public String androidId;
                @SerializedName("android_id_md5")
                public String androidIdMd5;
                @SerializedName("oaid")
                public String oaid;
                @SerializedName("caid")
                public String caid;
                @SerializedName("idfa")
                public String idfa;
                @SerializedName("idfa_md5")
                public String idfaMd5;
                @SerializedName("auction_loss")
                public String auctionLoss;
                @SerializedName("timestamp")
                public String timestamp;
                @SerializedName("progress")
                public String progress;
                @SerializedName("tss")
                public String tss;
                @SerializedName("gps_lon")
                public String gpsLon;
                @SerializedName("gps_lat")
                public String gpsLat;
                /**
                 * The c_ prefix of these four offset keys is dropped from the field names, while
                 * c_up_time, c_down_x and the like keep it as cUpTime and cDownX.
                 */
                @SerializedName("c_up_offset_x")
                public String upOffsetX;
                @SerializedName("c_up_offset_y")
                public String upOffsetY;
                @SerializedName("c_down_offset_x")
                public String downOffsetX;
                @SerializedName("c_down_offset_y")
                public String downOffsetY;
                @SerializedName("c_up_time")
                public String cUpTime;
                @SerializedName("c_down_x")
                public String cDownX;
                @SerializedName("c_down_y")
                public String cDownY;
                @SerializedName("c_up_x")
                public String cUpX;
                @SerializedName("c_up_y")
                public String cUpY;
                @SerializedName("click_area")
                public String clickArea;
                @SerializedName("width")
                public String width;
                @SerializedName("height")
                public String height;
                @SerializedName("req_width")
                public String reqWidth;
                @SerializedName("req_height")
                public String reqHeight;
                @SerializedName("click_id")
                public String clickId;
                @SerializedName("video_st_ts")
                public String videoStartTs;
                @SerializedName("video_end_ts")
                public String videoEndTs;
                @SerializedName("ua")
                public String ua;
                @SerializedName("down_x_abs")
                public String downXAbs;
                @SerializedName("down_y_abs")
                public String downYAbs;
                @SerializedName("up_x_abs")
                public String upXAbs;
                @SerializedName("up_y_abs")
                public String upYAbs;
                @SerializedName("interactive_mode")
                public String interactiveMode;
                @SerializedName("x_max_acc")
                public String xMaxAcc;
                @SerializedName("y_max_acc")
                public String yMaxAcc;
                @SerializedName("z_max_acc")
                public String zMaxAcc;
                /**
                 * Text here, unlike the int price on AdContent; the two are separate keys in
                 * separate objects.
                 */
                @SerializedName("price")
                public String price;
                @SerializedName("video_duration")
                public String videoDuration;
                @SerializedName("vd")
                public String vd;
                @SerializedName("video_time")
                public String videoTime;
                @SerializedName("event_time_start")
                public String eventTimeStart;
                @SerializedName("event_time_second")
                public String eventTimeSecond;
                @SerializedName("event_time_end")
                public String eventTimeEnd;
                @SerializedName("display_lux")
                public String displayLux;
                @SerializedName("display_luy")
                public String displayLuy;
                @SerializedName("display_rdx")
                public String displayRdx;
                @SerializedName("display_rdy")
                public String displayRdy;
                @SerializedName("button_lux")
                public String buttonLux;
                @SerializedName("button_luy")
                public String buttonLuy;
                @SerializedName("button_rdx")
                public String buttonRdx;
                @SerializedName("button_rdy")
                public String buttonRdy;
                @SerializedName("all_aa_id")
                public String allAaId;
                @SerializedName("bid_result")
                public String bidResult;
            }

            /**
             * Video entry; height and width come from the short h and w keys, and duration and
             * countdown are ints that read 0 when absent.
             */
            public static class Video {
                @SerializedName("url")
                public String url;
                @SerializedName("h")
                public int height;
                @SerializedName("w")
                public int width;
                @SerializedName("duration")
                public int duration;
                @SerializedName("cover_url")
                public String coverUrl;
                @SerializedName("end_image")
                public String endImage;
                @SerializedName("countdown")
                public int countdown;
            }

            public static class Monitor {
                @SerializedName("page_urls")
                public List<String> pageUrls;
                /**
                 * imp_urls maps to viewExposedUrls and click_urls to viewClickUrls.
                 */
                @SerializedName("imp_urls")
                public List<String> viewExposedUrls;
                @SerializedName("click_urls")
                public List<String> viewClickUrls;
                /**
                 * win_notice_urls and failed_notice_urls map to the bidding success and fail
                 * lists.
                 */
                @SerializedName("win_notice_urls")
                public List<String> biddingSuccessUrls;
                @SerializedName("failed_notice_urls")
                public List<String> biddingFailUrls;
                @SerializedName("app_start_install_urls")
                public List<String> startInstallUrls;
                @SerializedName("mp_urls")
                public List<String> openWeChatAppletUrls;
                /**
                 * start_urls maps to videoPlayUrls, and the quartile keys map to the 25, 50 and 75
                 * progress lists.
                 */
                @SerializedName("start_urls")
                public List<String> videoPlayUrls;
                @SerializedName("first_quartile_urls")
                public List<String> videoProgress25Urls;
                @SerializedName("mid_quartile_urls")
                public List<String> videoProgress50Urls;
                @SerializedName("third_quartile_urls")
                public List<String> videoProgress75Urls;
                @SerializedName("complete_urls")
                public List<String> videoFinishUrls;
                @SerializedName("pause_urls")
                public List<String> videoPauseUrls;
                @SerializedName("resume_urls")
                public List<String> videoResumeUrls;
                @SerializedName("close_urls")
                public List<String> closeUrls;
                @SerializedName("skip_urls")
                public List<String> skipUrls;
                @SerializedName("app_installed_urls")
                public List<String> appInstalledUrls;
                /**
                 * app_installed_active_urls maps to packageOpenSuccessUrls, not to a name built
                 * from the key.
                 */
                @SerializedName("app_installed_active_urls")
                public List<String> packageOpenSuccessUrls;
                @SerializedName("app_uninstalled_urls")
                public List<String> appUninstalledUrls;
                /**
                 * These two keys, download_start and download_finish, lack the _urls suffix the
                 * other keys use.
                 */
                @SerializedName("download_start")
                public List<String> startDownloadUrls;
                @SerializedName("download_finish")
                public List<String> downloadCompleteUrls;
                /**
                 * deeplink_failed and deeplink_success map to startAppFailUrls and
                 * startAppSuccessUrls, while deeplink_start keeps a name close to its key.
                 */
                @SerializedName("deeplink_failed")
                public List<String> startAppFailUrls;
                @SerializedName("deeplink_start")
                public List<String> deeplinkStart;
                @SerializedName("deeplink_success")
                public List<String> startAppSuccessUrls;
                @SerializedName("app_install_failed_urls")
                public List<String> appInstallFailedUrls;
            }

            /**
             * Describes one entry of appList; size is an int that reads 0 when absent, and the
             * rest are text or lists.
             */
            public static class AppInfo {
                @SerializedName("app_id")
                public String appId;
                @SerializedName("privacy_url")
                public String privacyUrl;
                @SerializedName("developer_name")
                public String developerName;
                /**
                 * pkg_name and package_name are two separate keys filled into two separate fields;
                 * this class does not fall back from one to the other.
                 */
                @SerializedName("pkg_name")
                public String pkgName;
                @SerializedName("package_name")
                public String packageName;
                @SerializedName("version")
                public String version;
                @SerializedName("size")
                public int size;
                @SerializedName("permission_list")
                public List<Permission> permissionList;
                @SerializedName("permissions_url")
                public String permissionsUrl;
                @SerializedName("intro_txt")
                public String introText;
                @SerializedName("intro_url")
                public String introUrl;
                @SerializedName("icon")
                public String icon;
                @SerializedName("download_url")
                public String downloadUrl;

                /**
                 * One permission entry with name, content text and url, all strings.
                 */
                public static class Permission {
                    @SerializedName("name")
                    public String name;
                    @SerializedName("content")
                    public String content;
                    @SerializedName("url")
                    public String url;
                }
            }
        }
    }
}
