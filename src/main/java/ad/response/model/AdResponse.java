/*
 * Describes the JSON body of an ad response as plain Gson-mapped fields. At the top are a return
 * code and a reason, then a list of slot results, each holding a list of ad contents. Each content
 * carries timing, creative and interaction codes, a price with win and loss notification URLs,
 * monitoring URLs, keywords, an optional reward and a nested metadata block. That block holds
 * images, video, a media file, click and privacy links and app download details. The types hold no
 * logic, and every key is bound by its SerializedName, so a Java field can be renamed but the
 * annotation string must match the wire key exactly.
 */
package ad.response.model;

import ad.response.ResponseData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The parser hands this class out as its data class; after parsing, retCode decides success (200)
 * and reason supplies the message. The class has only the implicit no-argument constructor, so
 * keys missing from the JSON leave fields at Java defaults: slotList may be null and retCode 0.
 */
public class AdResponse extends ResponseData {

    /**
     * 广告返回码
     * 200 -- 成功
     */
    @SerializedName("retcode")
    public int retCode;

    /**
     * 错误描述
     */
    @SerializedName("reason")
    public String reason;

    /**
     * 广告信息列表
     */
    @SerializedName("multiad")
    public ArrayList<SlotResponse> slotList;

    /**
     * One result per requested slot. slotRetCode is bound to the key retcode30, not retcode, so a
     * slot object that carries only retcode leaves it at 0. The parser reads only the first entry
     * of the slot list and only the first of that entry's contents.
     */
    public static class SlotResponse {
        /**
         * 广告位id
         */
        @SerializedName("slotid")
        public String slotId;

        /**
         * 广告位状态码
         */
        @SerializedName("retcode30")
        public int slotRetCode;
        /**
         * 广告内容列表
         */
        @SerializedName("content")
        public ArrayList<Content> contents;

        /**
         * A single ad creative. startTime, endTime, creativeType and interactionType are kept as
         * raw numbers that this class does not interpret. price is a float, so a value with many
         * significant digits loses precision on parsing.
         */
        public static class Content {
            /**
             * 广告标识ID
             */
            @SerializedName("contentid")
            public String contentId;


            /**
             * 广告开始时间
             */
            @SerializedName("starttime")
            public long startTime;

            /**
             * 广告结束时间
             */
            @SerializedName("endtime")
            public long endTime;

            /**
             * 创意类型
             */
            @SerializedName("creativetype")
            public int creativeType;

            /**
             * Renderable material for the content. Images, video, media file and app details are
             * each separate objects, and any of them is null when its key is absent, so readers
             * must null-check each one before use.
             */
            public static class MetaData {
                /**
                 * 广告标题
                 */
                @SerializedName("title")
                public String title;

                /**
                 * 标签文本
                 */
                @SerializedName("label")
                public String label;

                /**
                 * 图片信息列表
                 */
                @SerializedName("imageInfo")
                public ArrayList<ImageInfo> imageInfo;

                /**
                 * Dimensions and fileSize are ints, and sha256 is kept as the string received;
                 * nothing in this class checks it against downloaded bytes.
                 */
                public static class ImageInfo {
                    /**
                     * 图片链接
                     */
                    @SerializedName("url")
                    public String url;

                    /**
                     * 图片高度
                     */
                    @SerializedName("height")
                    public int height;

                    /**
                     * 图片宽度
                     */
                    @SerializedName("width")
                    public int width;

                    /**
                     * 图片大小
                     */
                    @SerializedName("fileSize")
                    public int fileSize;

                    /**
                     * sha256码
                     */
                    @SerializedName("sha256")
                    public String sha256;

                    /**
                     * 图片类型
                     */
                    @SerializedName("imageType")
                    public String imageType;
                }

                /**
                 * 视频信息
                 */
                @SerializedName("videoInfo")
                public VideoInfo videoInfo;

                /**
                 * videoFileSize and videoDuration are ints with no unit fixed by this class, and
                 * videoRatio is the only float among the media fields.
                 */
                public static class VideoInfo {
                    /**
                     * 视频下载地址
                     */
                    @SerializedName("videoDownloadUrl")
                    public String videoDownloadUrl;

                    /**
                     * 视频文件大小
                     */
                    @SerializedName("videoFileSize")
                    public int videoFileSize;

                    /**
                     * 视频时长
                     */
                    @SerializedName("videoDuration")
                    public int videoDuration;

                    /**
                     * sha256
                     */
                    @SerializedName("sha256")
                    public String sha256;

                    /**
                     * 视频宽高比
                     */
                    @SerializedName("videoRatio")
                    public float videoRatio;
                }

                /**
                 * 媒体文件
                 */
                @SerializedName("mediaFile")
                public MediaFile mediaFile;

                /**
                 * Carries the same url, size and hash fields as ImageInfo but names its type
                 * through mime instead of imageType, so code that handles both must read the type
                 * from a different field.
                 */
                public static class MediaFile {
                    /**
                     * 文件地址
                     */
                    @SerializedName("url")
                    public String url;

                    /**
                     * 高度
                     */
                    @SerializedName("height")
                    public int height;

                    /**
                     * 宽度
                     */
                    @SerializedName("width")
                    public int width;

                    /**
                     * 文件大小
                     */
                    @SerializedName("fileSize")
                    public int fileSize;

                    /**
                     * 文件mime 类型
                     */
                    @SerializedName("mime")
                    public String mime;

                    /**
                     * 文件的sha256字符串
                     */
                    @SerializedName("sha256")
                    public String sha256;
                }

                /**
                 * 点击地址
                 */
                @SerializedName("clickUrl")
                public String clickUrl;

                /**
                 * 展示时长
                 */
                @SerializedName("duration")
                public long duration;

                /**
                 * 横竖屏标识
                 */
                @SerializedName("screenOrientation")
                public String screenOrientation;

                /**
                 * 奖励领取标准
                 */
                @SerializedName("rewardCriterion")
                public String rewardCriterion;

                /**
                 * 隐私条款地址
                 */
                @SerializedName("privacyUrl")
                public String privacyUrl;

                /**
                 * 应用信息
                 */
                @SerializedName("apkInfo")
                public ApkInfo apkInfo;

                /**
                 * App download details. fileSize is a long here, unlike the int sizes of images
                 * and media files, and versionCode arrives as a string, so comparing versions
                 * numerically needs parsing first. secondUrl is a second download address kept
                 * beside url.
                 */
                public static class ApkInfo {
                    /**
                     * app包名
                     */
                    @SerializedName("packageName")
                    public String packageName;

                    /**
                     * 应用名称
                     */
                    @SerializedName("appName")
                    public String appName;

                    /**
                     * 应用描述信息
                     */
                    @SerializedName("appDesc")
                    public String appDesc;

                    /**
                     * 应用图标地址
                     */
                    @SerializedName("appIcon")
                    public String appIcon;

                    /**
                     * 应用下载地址
                     */
                    @SerializedName("url")
                    public String url;

                    /**
                     * 应用版本名
                     */
                    @SerializedName("versionName")
                    public String versionName;

                    /**
                     * 应用版本号
                     */
                    @SerializedName("versionCode")
                    public String versionCode;

                    /**
                     * 开发者名称
                     */
                    @SerializedName("developerName")
                    public String developerName;

                    /**
                     * 应用权限列表
                     */
                    @SerializedName("permissions")
                    public ArrayList<Permission> permissions;

                    /**
                     * 应用权限列表地址
                     */
                    @SerializedName("permissionUrl")
                    public String permissionUrl;

                    /**
                     * 应用详情地址
                     */
                    @SerializedName("detailUrl")
                    public String detailUrl;

                    /**
                     * apk文件大小
                     */
                    @SerializedName("fileSize")
                    public long fileSize;

                    /**
                     * apk文件的sha256字符串
                     */
                    @SerializedName("sha256")
                    public String sha256;

                    /**
                     * apk文件备用下载地址
                     */
                    @SerializedName("secondUrl")
                    public String secondUrl;

                    /**
                     * Each entry pairs a permission group description with a permission label;
                     * targetSDK is kept as a string, not a number.
                     */
                    public static class Permission {
                        /**
                         * 权限组描述
                         */
                        @SerializedName("groupDesc")
                        public String groupDesc;

                        /**
                         * 权限明细
                         */
                        @SerializedName("permissionLabel")
                        public String permissionLabel;

                        /**
                         * 适配的targetSdk版本
                         */
                        @SerializedName("targetSDK")
                        public String targetSDK;
                    }
                }

                /**
                 * The intent value is kept as a raw string; this class does not parse it.
                 */
                @SerializedName("intent")
                public String intent;
            }

            /**
             * 广告元数据
             */
            @SerializedName("metaData")
            public MetaData metaData;


            /**
             * 交互类型
             */
            @SerializedName("interactiontype")
            public int interactionType;

            /**
             * 价格
             */
            @SerializedName("price")
            public float price;


            /**
             * 胜出时的通知url
             */
            @SerializedName("nurl")
            public String nurl;


            /**
             * 失败时的通知url
             */
            @SerializedName("lurl")
            public String lurl;

            /**
             * 监测信息列表
             */
            @SerializedName("monitor")
            public ArrayList<Monitor> monitors;

            /**
             * Pairs one event type with a list of URLs, so a single event can carry several
             * tracking addresses.
             */
            public static class Monitor {
                /**
                 * A free-form string; matching it against expected event names is plain string
                 * comparison, so case and spelling must agree.
                 */
                @SerializedName("eventType")
                public String eventType;
                /**
                 * A list despite the singular name, and null when the key is absent.
                 */
                @SerializedName("url")
                public ArrayList<String> url;
            }

            /**
             * 关键词列表
             */
            @SerializedName("keyWords")
            public ArrayList<String> keyWords;

            /**
             * 关键词类型
             */
            @SerializedName("keyWordsType")
            public ArrayList<String> keyWordsType;

            /**
             * 激励内容
             */
            @SerializedName("rewardItem")
            public RewardItem rewardItem;


            /**
             * The whole object is null when rewardItem is absent, so code handling non-reward ads
             * must not assume it exists; amount is an int and type a string.
             */
            public static class RewardItem {
                /**
                 * 奖励类型
                 */
                @SerializedName("type")
                public String type;

                /**
                 * 奖励数量
                 */
                @SerializedName("amount")
                public int amount;
            }

            /**
             * 素材反馈原因
             */
            @SerializedName("filterList")
            public ArrayList<Integer> filterList;


            /**
             * 广告说明
             */
            @SerializedName("whyThisAd")
            public String whyThisAd;

        }
    }
}
