/*
 * Gson-mapped shape of the ad server's JSON reply: a status code and message, a list of ad items,
 * and an ext object that holds a loss URL. Each AdItem carries the creative (title, images,
 * video), jump targets, download-app details, tracking lists, and price and bid fields, and the
 * nested classes map its sub-objects. Gson fills the public, mutable fields by their
 * SerializedName keys. A Java field can be renamed without effect, but changing a key stops that
 * value from being read. Absent keys leave object fields null and numeric fields 0.
 */
package app.ad.vivo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ad.response.ResponseData;

public class VivoAdResponse extends ResponseData {
    @SerializedName("code")
    public int statusCode; // 响应状态码
    @SerializedName("msg")
    public String statusMessage; // 响应信息
    /**
     * This is null when the reply has no data key, so callers must check it before iterating.
     */
    @SerializedName("data")
    public List<AdItem> adItems; // 广告列表
    @SerializedName("ext")
    public LossInfo extInfo; // 扩展字段

    /**
     * One entry of data. Numeric fields that are absent from the JSON read as 0, so 0 cannot be
     * told apart from missing.
     */
    public static final class AdItem {
        @SerializedName("adId")
        public String adId; // 广告ID
        @SerializedName("positionId")
        public String positionId; // 广告位ID
        @SerializedName("token")
        public String token;
        @SerializedName("miniProgram")
        public MiniProgramInfo miniProgram; // 小程序详情
        @SerializedName("materialType")
        public int materialType; // 素材类型
        @SerializedName("adType")
        public int adType; // 广告类型
        @SerializedName("targetUrl")
        public String targetUrl; // 跳转链接
        @SerializedName("dpType")
        public int dpType; // 跳转类型
        @SerializedName("deeplink")
        public String deeplink; // deeplink
        @SerializedName("deeplinkButton")
        public String deeplinkButton; // 深度链接按钮文案
        @SerializedName("title")
        public String title; // 广告标题
        @SerializedName("description")
        public String description; // 广告描述
        @SerializedName("sourceAvatar")
        public String sourceAvatar; // 广告来源头像URL
        @SerializedName("image")
        public ImageInfo image; // 图片
        /**
         * This is mapped separately from image, and nothing here requires either one, so a reply
         * may fill one, both or neither.
         */
        @SerializedName("imageList")
        public List<ImageInfo> imageList; // 图片列表
        @SerializedName("video")
        public VideoInfo video; // 视频对象
        @SerializedName("appPackage")
        public String appPackage; // 应用包名
        @SerializedName("appIconUrl")
        public String appIconUrl; // 应用图标
        /**
         * This is read as a long, while VideoInfo.size is an int, so a video size above
         * Integer.MAX_VALUE would not fit there.
         */
        @SerializedName("appSize")
        public long appSize; // 应用大小
        @SerializedName("appDeveloper")
        public String appDeveloper; // 应用开发者
        @SerializedName("appPermission")
        public List<PermissionItem> appPermission; // 应用权限
        @SerializedName("appPrivacyPolicyUrl")
        public String appPrivacyPolicyUrl; // 应用隐私政策URL
        @SerializedName("appName")
        public String appName; // 应用名称
        @SerializedName("appVersionName")
        public String appVersionName; // 应用版本
        @SerializedName("appDescription")
        public String appDescription; // 应用描述
        @SerializedName("downloadUrl")
        public String downloadUrl; // 应用下载地址
        /**
         * Each element groups one event code with its URLs, and the list is null when the key is
         * absent.
         */
        @SerializedName("trackingList")
        public List<TrackingEvent> trackingList; // 监测列表
        @SerializedName("adLogo")
        public String adLogo; // 广告logo
        @SerializedName("bidMode")
        public int bidMode; // 计费方式
        /**
         * Read as a long, so a non-whole number in the JSON fails to parse into this field.
         */
        @SerializedName("price")
        public long price; // 广告出价
        @SerializedName("noticeUrl")
        public String noticeUrl;
        @SerializedName("dealId")
        public String dealId; // 交易ID
    }

    public static final class ImageInfo {
        @SerializedName("url")
        public String url; // 图片URL
        @SerializedName("height")
        public int height; // 图片高度
        @SerializedName("width")
        public int width; // 图片宽度
    }

    /**
     * Sizes, duration and dimensions are ints that default to 0 when their keys are absent.
     */
    public static final class VideoInfo {
        @SerializedName("videoUrl")
        public String videoUrl; // 视频链接地址
        @SerializedName("size")
        public int size; // 视频大小
        @SerializedName("duration")
        public int duration; // 视频长度
        @SerializedName("width")
        public int width; // 视频宽度
        @SerializedName("height")
        public int height; // 视频高度
        @SerializedName("previewImgUrl")
        public String previewImgUrl; // 视频预览图URL
    }

    public static final class MiniProgramInfo {
        @SerializedName("originId")
        public String originId; // 小程序原始ID
        @SerializedName("path")
        public String path; // 小程序页面路径
    }

    public static final class PermissionItem {
        @SerializedName("permissionType")
        public String permissionType; // 权限类型
        @SerializedName("title")
        public String title; // 权限标题
        @SerializedName("describe")
        public String describe; // 权限描述
    }

    /**
     * One event code may list several URLs in trackUrls.
     */
    public static final class TrackingEvent {
        @SerializedName("trackingEvent")
        public int trackingEvent; // 上报事件
        @SerializedName("trackUrls")
        public List<String> trackUrls; // 跟踪地址
    }

    /**
     * Only the lurl key of ext is mapped, and Gson skips any other keys inside ext.
     */
    public static final class LossInfo {
        @SerializedName("lurl")
        public String lossUrl;
    }
}
