/*
 * Describes the JSON bid request for the "bx" channel, with wire names fixed by the SerializedName
 * annotations. Field initializers fill in a request id, one impression, app data and a device
 * snapshot as soon as the object is created. The constructor then copies the tag id, floor and
 * size from apiSlot into that impression, writes the impression id back into apiSlot.m, and picks
 * the banner or native form from bridgeSlot.e. Several nested objects read AdSdk or tz0 context
 * while being created, so that context must exist before construction.
 */
package com.evveza.api.partener.bx.reqeuest;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.miui.zeus.landingpage.sdk.mq4;
import com.miui.zeus.landingpage.sdk.nx4;
import com.miui.zeus.landingpage.sdk.ox4;
import com.miui.zeus.landingpage.sdk.sq1;
import com.miui.zeus.landingpage.sdk.tz0;
import com.miui.zeus.landingpage.sdk.vw5;
import com.miui.zeus.landingpage.sdk.wz4;
import app.ads.core.AdSdk;
import com.evveza.adreader.util.DeviceMarkUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * a() is overridden to expose requestId, the same value serialized under "id".
 */
public class BXApiRequest extends nx4 {
    /**
     * 请求id 【String】
     */
    @SerializedName("id")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();

    /**
     * 广告位信息 【ImpDTO】
     */
    @SerializedName("imp")
    public List<ImpDTO> imps = new ArrayList<ImpDTO>() {{
        // The list starts with exactly one ImpDTO, and the constructor fills in only that first
        // element.
        add(new ImpDTO());
    }};

    /**
     * 应用信息 【AppDTO】
     */
    @SerializedName("app")
    public AppDTO app = new AppDTO();

    /**
     * 设备信息 【DeviceDTO】
     */
    @SerializedName("device")
    public DeviceDTO device = new DeviceDTO();

    /**
     * 分类 【String】
     */
    @SerializedName("cat")
    public String categories = "1016";

    /**
     * 禁止投放的分类 【String】
     */
    @SerializedName("bcat")
    public String blockedCategories;

    /**
     * 素材返回类型（0:http, 1:https） 【Integer】
     */
    @SerializedName("https")
    public Integer https = 0;

    /**
     * 是否支持`deeplink`信息 【Integer】
     */
    @SerializedName("deeplink")
    public Integer deeplink = 1;

    /**
     * Java runs super(...) first and then this class's field initializers, so imps, app and device
     * are already built when the body starts.
     */
    public BXApiRequest(@vw5 mq4 apiSlot, @vw5 ox4 bridgeSlot) {
        super(apiSlot, bridgeSlot);

        // An empty or null list makes the constructor return early, leaving apiSlot.m untouched
        // and neither banner nor nativeAd set.
        if (imps == null || imps.size() == 0) {
            return;
        }

        ImpDTO imp = imps.get(0);
        if (imp == null) {
            return;
        }

        // 广告位id。
        imp.tagId = apiSlot.c;

        // 出价保护。
        imp.bidFloor = apiSlot.h;

        // 期望的广告尺寸。
        imp.width = apiSlot.e;
        // The slot's e and f values become the requested width and height; the native branch below
        // copies them into the image request as well.
        imp.height = apiSlot.f;

        // Writes the generated impression id back into the caller's slot. That id is 32 lowercase
        // hex characters followed by the current millisecond timestamp, so a 13-digit time gives a
        // 45-character id.
        apiSlot.m = imp.id;

        // Only the value 1 selects banner; any other value, such as 0 or 2, gets a native request.
        // Exactly one of banner and nativeAd is set, and the other stays null.
        if (bridgeSlot.e == 1) {
            // banner
            imp.banner = new ImpDTO.BannerDTO();
        } else {
            // 信息流
            imp.nativeAd = new ImpDTO.NativeAdDTO();
            // The default image asks for 480x320, and the next lines overwrite that with the slot
            // size. If the slot size is null, Gson sends the image without those fields.
            List<ImpDTO.NativeAdDTO.ImageDTO> images = imp.nativeAd.images;
            if (images != null && images.size() > 0) {
                ImpDTO.NativeAdDTO.ImageDTO image = images.get(0);
                image.width = apiSlot.e;
                image.height = apiSlot.f;
            }
        }
    }

    /**
     * One impression slot. The random id is created per ImpDTO, so a request built twice gets two
     * different impression ids.
     */
    public static class ImpDTO {
        /**
         * 广告位id 【String】
         */
        @SerializedName("tagid")
        public String tagId;

        /**
         * 最低出价 【Integer】
         */
        @SerializedName("bidfloor")
        public Integer bidFloor;

        /**
         * 广告创意图片宽度 【Integer】
         */
        @SerializedName("w")
        public Integer width;

        /**
         * 广告创意图片高度 【Integer】
         */
        @SerializedName("h")
        public Integer height;

        /**
         * 信息流广告信息 【NativeAdDTO】
         */
        @SerializedName("native_ad")
        public NativeAdDTO nativeAd;

        /**
         * 横幅广告信息 【BannerDTO】
         */
        @SerializedName("banner")
        public BannerDTO banner;

        /**
         * 本次曝光的唯一标识 【String】
         */
        @SerializedName("id")
        public String id = UUID.randomUUID().toString().replace("-", "").toLowerCase() + System.currentTimeMillis();

        /**
         * Asks for a required title of at most 100 characters and one required image. The image
         * size is replaced by the slot size in the constructor.
         */
        public static class NativeAdDTO {
            /**
             * 标题信息 【TitleDTO】
             */
            @SerializedName("title")
            public TitleDTO title = new TitleDTO();

            /**
             * 图片信息 【ImageDTO】
             */
            @SerializedName("images")
            public List<ImageDTO> images = new ArrayList<ImageDTO>(){{
                add(new ImageDTO());
            }};

            /**
             * Default title rule: required is set to 1 and the length limit is 100.
             */
            public static class TitleDTO {
                /**
                 * 是否必需 【Integer】
                 */
                @SerializedName("required")
                public Integer required = 1;

                /**
                 * 长度限制 【Integer】
                 */
                @SerializedName("len")
                public Integer len = 100;
            }

            /**
             * sn is the number of images, defaulting to one, with a default size of 480x320.
             */
            public static class ImageDTO {
                /**
                 * 是否必需 【Integer】
                 */
                @SerializedName("required")
                public Integer required = 1;

                /**
                 * 图片数量 【Integer】
                 */
                @SerializedName("sn")
                public Integer sn = 1;

                /**
                 * 图片宽度 【Integer】
                 */
                @SerializedName("w")
                public Integer width = 480;

                /**
                 * 图片高度 【Integer】
                 */
                @SerializedName("h")
                public Integer height = 320;
            }
        }

        /**
         * The default banner size is the whole screen in pixels. It is read from AdSdk's context
         * when the object is built, so that context must already be available.
         */
        public static class BannerDTO {
            /**
             * 支持的广告样式 【Integer】
             */
            @SerializedName("type")
            public Integer type = 1;

            /**
             * 广告位宽 【Integer】
             */
            @SerializedName("w")
            public Integer width = YYUtils.getScreenWidthInPx(AdSdk.getContext());

            /**
             * 广告位高 【Integer】
             */
            @SerializedName("h")
            public Integer height = YYUtils.getScreenHeightInPx(AdSdk.getContext());

            /**
             * 支持的创意类型 【String】
             */
            @SerializedName("mimes")
            public String mimes = "img";
        }

        /**
         * Defaults ask for mp4 or avi clips between 1 and 60 seconds long, with skip values at 0.
         * The constructor in this class creates only banner or native objects.
         */
        public static class VideoDTO {
            /**
             * 支持的视频格式 【String】
             */
            @SerializedName("mimes")
            public String mimes = "video/mp4,video/avi";

            /**
             * 支持的视频协议 【Object】
             */
            @SerializedName("protocols")
            public Object protocols;

            /**
             * 视频宽度 【Integer】
             */
            @SerializedName("w")
            public Integer width;

            /**
             * 视频高度 【Integer】
             */
            @SerializedName("h")
            public Integer height;

            /**
             * 视频时长下限 【Integer】
             */
            @SerializedName("minduration")
            public Integer minDuration = 1;

            /**
             * 视频时长上限 【Integer】
             */
            @SerializedName("maxduration")
            public Integer maxDuration = 60;

            /**
             * 可跳过时间 【Integer】
             */
            @SerializedName("skip")
            public Integer skip = 0;

            /**
             * 跳过按钮出现的延迟时长 【Integer】
             */
            @SerializedName("skip_after")
            public Integer skipAfter = 0;

            /**
             * 视频起播方式 【Integer】
             */
            @SerializedName("videotype")
            public Integer videoType = 0;
        }
    }

    /**
     * Name, package and version are read at build time from AdSdk's context. The cat value matches
     * the request-level categories value.
     */
    public static class AppDTO {
        /**
         * 媒体名称 【String】
         */
        @SerializedName("name")
        public String name = YYAppUtil.getAppName(AdSdk.getContext());

        /**
         * 应用包名 【String】
         */
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(AdSdk.getContext());

        /**
         * 媒体域名 【String】
         */
        @SerializedName("domain")
        public String domain;

        /**
         * 媒体关键词 【String】
         */
        @SerializedName("keywords")
        public String keywords;

        /**
         * 应用在应用市场的URL 【String】
         */
        @SerializedName("storeurl")
        public String storeUrl;

        /**
         * 版本号 【String】
         */
        @SerializedName("ver")
        public String version = YYAppUtil.getAppVersionName(AdSdk.getContext());

        /**
         * 分类 【String】
         */
        @SerializedName("cat")
        public String cat = "1016";
    }

    /**
     * Every value is read once when the request is built, so a request object that is kept and
     * reused sends the device state as it was at creation. The type field is fixed at 1, and
     * hwName, sysCompileTs, updateTime and similar fields stay unset here.
     */
    public static class DeviceDTO {
        /**
         * User agent 【String】
         */
        @SerializedName("ua")
        public String userAgent = wz4.j();

        /**
         * IPv4地址 【String】
         */
        @SerializedName("ipv4")
        public String ipv4 = wz4.e();

        /**
         * 设备类型 【Integer】
         */
        @SerializedName("type")
        public Integer type = 1;

        /**
         * 设备品牌 【String】
         */
        @SerializedName("make")
        public String make = Build.BRAND;

        /**
         * 设备型号 【String】
         */
        @SerializedName("model")
        public String model = Build.MODEL;

        /**
         * 操作系统 【String】
         */
        @SerializedName("os")
        public String os = "android";

        /**
         * 操作系统版本号 【String】
         */
        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;

        /**
         * 屏幕宽度 【Integer】
         */
        @SerializedName("w")
        public Integer screenWidth = ScreenUtils.getScreenWidth(AdSdk.getContext());

        /**
         * 屏幕高度 【Integer】
         */
        @SerializedName("h")
        public Integer screenHeight = ScreenUtils.getScreenHeight(AdSdk.getContext());

        /**
         * 设备运营商 【String】
         */
        @SerializedName("carrier")
        public String carrier = getCarrierCode();

        /**
         * 语言 【String】
         */
        @SerializedName("language")
        public String language = wz4.g();

        /**
         * 联网方式（0:未知 1:以太网 2:2G 3:3G 4:4G 5:5G 6:WiFi） 【Integer】
         */
        @SerializedName("connection")
        public Integer connection = getConnectionType();

        /**
         * IMEI 【String】
         */
        @SerializedName("imei")
        public String imei = wz4.d();

        /**
         * 安卓ID 【String】
         */
        @SerializedName("androidid")
        public String androidId = wz4.a();

        /**
         * OAID 【String】
         */
        @SerializedName("oaid")
        public String oaid = wz4.i();

        /**
         * 硬件名称 【String】
         */
        @SerializedName("hw_name")
        public String hwName;

        /**
         * 地理位置（经纬度） 【GeoDTO】
         */
        @SerializedName("geo")
        public GeoDTO geo = new GeoDTO();

        /**
         * 设备启动标识 【String】
         */
        @SerializedName("boot_mark")
        public String bootMark = getBootMark();

        /**
         * 系统编译时间 【int】
         */
        @SerializedName("sys_compile_ts")
        public int sysCompileTs;

        /**
         * 更新时间 【String】
         */
        @SerializedName("update_time")
        public String updateTime;

        /**
         * 更新标识 【String】
         */
        @SerializedName("update_mark")
        public String updateMark = DeviceMarkUtil.getUpdateMark(AdSdk.getContext());

        /**
         * rom版本 【String】
         */
        @SerializedName("rom_version")
        public String romVersion = DeviceCache.getRomVersion();

        /**
         * 付费标识 【String】
         */
        @SerializedName("paid")
        public String paid;

        /**
         * 系统内存 【String】
         */
        @SerializedName("sys_memory")
        public String sysMemory;

        /**
         * 磁盘大小 【String】
         */
        @SerializedName("sys_disk_size")
        public String sysDiskSize;

        /**
         * 小米Push的token信息 【String】
         */
        @SerializedName("xiaomitoken")
        public String xiaomiToken;

        /**
         * 出生时间 【String】
         */
        @SerializedName("birth_time")
        public String birthTime;

        /**
         * 启动时间 【String】
         */
        @SerializedName("boot_time")
        public String bootTime;

        /**
         * Empty unless the device matches one of the vendor checks in readAppStoreVersion.
         */
        @SerializedName("appstore_ver")
        public String appStoreVersion = getAppStoreVersion();

        /**
         * Uses tz0.getContext(), unlike most fields here, which use AdSdk.getContext().
         */
        @SerializedName("hmscore")
        public String hmsCore = DeviceCache.getHMSCore(tz0.getContext());

        /**
         * Filled from sq1 with the channel key "bx", the same string ApiManager registers this
         * adapter under.
         */
        @SerializedName("installed_apps")
        public List<String> installedApps = sq1.a().b("bx");

        /**
         * Both coordinates default to 0.0, and no code in this class sets them.
         */
        public static class GeoDTO {
            /**
             * 经度 【Double】
             */
            @SerializedName("lon")
            public Double lon = 0D;

            /**
             * 纬度 【Double】
             */
            @SerializedName("lat")
            public Double lat = 0D;
        }
    }

    /**
     * 运营商编码 【String】
     */
    public static String getCarrierCode() {
        // Called from the DeviceDTO field initializer each time a request is built.
        return parseCarrierCode();
    }

    /**
     * 联网方式 【Integer】
     */
    public static int getConnectionType() {
        // The result falls in 0 to 6, matching the codes listed on the connection field.
        return parseConnectionType();

    }

    /**
     * 设备启动标识 【String】
     */
    public static String getBootMark() {
        // Used only to initialize DeviceDTO.bootMark.
        return readBootMark();
    }

    /**
     * 应用商店版本号
     */
    public static String getAppStoreVersion() {
        // Used only to initialize DeviceDTO.appStoreVersion.
        return readAppStoreVersion();
    }

    /**
     * The vendor checks are separate ifs, not else-ifs, so if several were true, the later one
     * would win: the HuaWei read over the Vivo read over the Oppo read.
     */
    private static String readAppStoreVersion() {
        String value = "";
        if (DeviceCache.isOppo()) {
            value = DeviceCache.getOppoAgVersionCode(tz0.getContext());
        }
        if (DeviceCache.isVivo()) {
            value = DeviceCache.getVivoAgVersionCode(tz0.getContext());
        }

        if (DeviceCache.isHuaWei()) {
            value = DeviceCache.directGetAgVersionCode(tz0.getContext());
        }

        // Turns a null from any vendor getter into an empty string, so the field is never null.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        return value;
    }

    /**
     * Removes NUL characters and newlines, then trims the value. A null or empty value from
     * wz4.b() is returned unchanged, so null can reach the field.
     */
    private static String readBootMark() {
        String value = wz4.b();
        if (!TextUtils.isEmpty(value)) {
            return value.replaceAll("\0", "").replaceAll("\n", "").trim();
        }
        return value;
    }

    /**
     * Maps the network type to the wire codes: WiFi gives 6, ethernet gives 1, and 2G through 5G
     * give 2 through 5. Any other type falls through the switch and keeps 0, which means unknown.
     */
    private static int parseConnectionType() {
        int connectionType = 0;

        switch (Util.Network.getNetworkType()) {
            case NETWORK_2G:
                connectionType = 2;
                break;
            case NETWORK_3G:
                connectionType = 3;
                break;
            case NETWORK_4G:
                connectionType = 4;
                break;
            case NETWORK_5G:
                connectionType = 5;
                break;
            case NETWORK_WIFI:
                connectionType = 6;
                break;
            case NETWORK_ETHERNET:
                connectionType = 1;
                break;
        }
        return connectionType;
    }

    /**
     * Checks operator-name substrings in a fixed order, and the first match returns its paired
     * five-digit code. A name containing none of the four substrings gives an empty string.
     */
    private static String parseCarrierCode() {
        String subscriberId = DeviceCache.getNetworkOperatorName();
        if (subscriberId.contains("移动")) {
            return "46000";
        } else if (subscriberId.contains("联通")) {
            return "46001";
        } else if (subscriberId.contains("电信")) {
            return "46003";
        } else if (subscriberId.contains("铁通")) {
            return "46020";
        } else {
            return "";
        }
    }


    /**
     * Returns the per-request id built when the object was created. It is separate from the
     * impression id written into apiSlot.m.
     */
    @Override
    public String a() {
        return requestId;
    }
}
