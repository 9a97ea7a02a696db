/*
 * Holds the parsed reply from the ad endpoint as Gson-mapped fields: a status code, a single ad
 * and a request id. The ad nests image, video and download app info, plus lists of tracking URLs
 * to report for impressions, clicks, deep links, downloads, installs and video events.
 * ApiResponseProcessor reads the code and the ad from this class; the class itself holds no logic.
 */
package app.ad.adapter.tairui.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ad.response.ResponseData;

public class ApiResponse2 extends ResponseData {
    /**
     * A boxed Integer, so a missing code stays null; ApiResponseProcessor treats a null code as
     * success and reports it as 0.
     */
    @SerializedName(value = "code")
    public Integer code;

    /**
     * A single ad object, not an array. The processor wraps it into a one-item list, and returns
     * null when it is absent.
     */
    @SerializedName(value = "ad")
    public AdItem ad;

    @SerializedName("request_id")
    public String requestId;

    /**
     * One ad creative: text fields, tracking URL lists, and optional image, video and download
     * blocks. Gson leaves any of these null when its key is missing.
     */
    public static class AdItem {
        @SerializedName(value = "interaction_type")
        public Integer interactionType;//交互类型

        @SerializedName(value = "desc")
        public String desc;//描述

        @SerializedName(value = "title")
        public String title;//标题

        @SerializedName(value = "icon")
        public String icon;//图标地址

        @SerializedName(value = "target_url")
        public String targetUrl;//目标地址

        @SerializedName(value = "deeplink")
        public String deeplink; //深度链接

        @SerializedName(value = "notice_url")
        public String noticeUrl;//通知地址

        /**
         * Boxed, so an absent price reads as null rather than 0.
         */
        @SerializedName(value = "price")
        public Integer price;//价格

        /**
         * Each tracking field is a list, so one event can be reported to several URLs. A missing
         * key leaves the list null, not empty.
         */
        @SerializedName(value = "imp_track_url")
        public List<String> impTrackUrl; //曝光回调

        @SerializedName(value = "click_track_url")
        public List<String> clickTrackUrl;//点击回调

        @SerializedName(value = "deeplink_track_url")
        public List<String> deeplinkTrackUrl;//深度链接回调

        @SerializedName(value = "start_download_track_url")
        public List<String> startDownloadTrackUrl;//开始下载回调

        @SerializedName(value = "finish_download_track_url")
        public List<String> finishDownloadTrackUrl;//下载完成回调

        @SerializedName(value = "start_install_track_url")
        public List<String> startInstallTrackUrl;//开始安装回调

        @SerializedName(value = "finish_install_track_url")
        public List<String> finishInstallTrackUrl;//安装完成回调

        @SerializedName(value = "install_active_track_url")
        public List<String> installActiveTrackUrl;//应用激活回调

        @SerializedName(value = "download")
        public ApiResponse2.AdItem.AppInfo2 download; //下载应用信息

        @SerializedName(value = "video")
        public ApiResponse2.AdItem.VideoInfo video;//视频信息

        @SerializedName(value = "img")
        public ApiResponse2.AdItem.ImageInfo img;//图片信息

        /**
         * Image material. Width and height are primitive ints, so missing keys read as 0.
         */
        public static class ImageInfo {
            @SerializedName(value = "img_url")
            public String imgUrl;//素材地址

            @SerializedName(value = "height")
            public int height;//素材高度

            @SerializedName(value = "width")
            public int width;//素材宽度
        }

        /**
         * Video material with its own size, cover, end image and landing page, plus a tracker
         * block for playback events.
         */
        public static class VideoInfo {
            @SerializedName(value = "video_url")
            public String videoUrl;//视频地址

            @SerializedName(value = "video_tracker")
            public VideoTracker videoTracker;//视频事件回调地址

            @SerializedName(value = "end_image")
            public String endImage;//结束图片地址

            @SerializedName(value = "cover_url")
            public String coverUrl;//视频封面地址

            @SerializedName(value = "end_landing_url")
            public String endLandingUrl;//结束落地页地址

            @SerializedName(value = "width")
            public int width;//素材宽度

            @SerializedName(value = "height")
            public int height;//素材高度

            /**
             * Each playback event has its own URL list; a missing event key leaves that list null.
             */
            public static class VideoTracker {
                @SerializedName(value = "start_play_track_url")
                public List<String> startPlayTrackUrl;//开始播放回调
                @SerializedName(value = "resume_play_track_url")
                public List<String> resumePlayTrackUrl;//继续播放回调
                @SerializedName(value = "pause_play_track_url")
                public List<String> pausePlayTrackUrl;//暂停播放回调
                @SerializedName(value = "end_play_track_url")
                public List<String> endPlayTrackUrl;//播放结束回调
                @SerializedName(value = "close_play_track_url")
                public List<String> closePlayTrackUrl;//播放关闭回调
                @SerializedName(value = "mute_track_url")
                public List<String> muteTrackUrl;//静音回调
                @SerializedName(value = "unmute_track_url")
                public List<String> unmuteTrackUrl;//取消静音回调
                @SerializedName(value = "skip_track_url")
                public List<String> skipTrackUrl;//跳过视频回调

                /**
                 * Unlike the other trackers, each entry pairs a time point with its own URL list.
                 * For example, an entry with millisec 5000 lists the URLs to report at the
                 * five-second mark.
                 */
                @SerializedName(value = "progress_track_url")
                public List<ApiResponse2.AdItem.VideoInfo.VideoTracker.ProgressTrack> progressTrackUrl;//视频播放进度回调

                public static class ProgressTrack {
                    @SerializedName(value = "millisec")
                    public int millisec;//时间点（毫秒）
                    @SerializedName(value = "url")
                    public List<String> url;//回调上报地址
                }
            }
        }

        /**
         * Name, version and package name of the app the ad offers for download, all as plain
         * strings.
         */
        public static class AppInfo2 {
            @SerializedName(value = "name")
            public String name;//应用名称

            @SerializedName(value = "version")
            public String version;//版本号

            @SerializedName(value = "bundle")
            public String bundle;//包名
        }
    }
}
