/*
 * Builds the JSON body of an ad request in a second partner format, with app, device and
 * impression sections plus a token, an app key and a tag id. Nested DTOs collect their values from
 * Android Build, screen helpers, device caches and network utilities while the request object is
 * created, so each request snapshots the device state. The constructor copies ids and size from
 * the slot, lets a per-slot token override the default, then chooses either a banner or a native
 * impression. Static helpers convert the clock, network type and operator name into the codes this
 * format uses.
 */
package com.evveza.api.partener.tr.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.miui.zeus.landingpage.sdk.mq4;
import com.miui.zeus.landingpage.sdk.nx4;
import com.miui.zeus.landingpage.sdk.ox4;
import com.miui.zeus.landingpage.sdk.tz0;
import adsdk.core.common.device.SystemInfo;
import com.miui.zeus.landingpage.sdk.zp4;
import com.evveza.adreader.util.DeviceInfoUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

public class TRApiRequest extends nx4 {
    /**
     * 请求数据 json
     */
    @SerializedName("app")
    public AppDTO appInfo = new AppDTO();

    @SerializedName("device")
    public DeviceDTO deviceInfo = new DeviceDTO();

    @SerializedName("imp")
    public ImpDTO imp = new ImpDTO();

    /**
     * Starts as one of two constants selected by zp4.c(); the constructor replaces it when the
     * slot supplies a non-empty "token" extra.
     */
    @SerializedName("token")
    public String token = zp4.c() ? "YOUR_TR_TOKEN_1" : "YOUR_TR_TOKEN_2";

    @SerializedName("appkey")
    public String appKey;

    @SerializedName("tagid")
    public String tagId;

    /**
     * 当前时间戳 精确到秒
     */
    public static int getTimestamp() {
        // GeoDTO reads this when it is created, so geo.timestamp is the moment the request was
        // built.
        return currentTimestamp();
    }

    /**
     * @return 0 ：未知网络 1 ：EHERNET网络 2 ：WIFI网络 4 ：2G网络 5 ：3G网络 6 ：4G网络 7 ：5G网络
     */
    public static int getConnectionType() {
        return networkTypeCode();
    }

    /**
     * 运营商
     *
     * @return 中国移动 46000 ， 中国联通 46001 ， 中国电信 46003 ， 中国铁通 46020
     */
    public static String getIspType() {
        return ispCode();
    }

    private static int networkTypeCode() {
        // Unlisted network types fall through to 0. The codes differ from the other format in this
        // document: a 4G connection is sent here as 6, not 4.
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                return 2;
            case NETWORK_5G:
                return 7;
            case NETWORK_4G:
                return 6;
            case NETWORK_3G:
                return 5;
            case NETWORK_2G:
                return 4;
        }
        return 0;
    }

    private static String ispCode() {
        // The first matching substring wins, in the order shown; an unmatched name yields an empty
        // string rather than a code.
        String name = DeviceCache.getNetworkOperatorName();
        if (name.contains("移动")) return "46000";
        if (name.contains("联通")) return "46001";
        if (name.contains("电信")) return "46003";
        if (name.contains("铁通")) return "46020";
        return "";
    }

    private static int currentTimestamp() {
        try {
            // Gives seconds since the epoch, converted through a string. If that number does not
            // fit an int, parseInt throws and the catch returns 0.
            return Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public TRApiRequest(@NonNull mq4 apiSlot, @NonNull ox4 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // Field initializers for appInfo, deviceInfo and imp have already run by now, so only ids,
        // sizes and the token are overwritten here.
        this.tagId = apiSlot.c;
        this.appKey = apiSlot.b;
        // apiSlot.f and apiSlot.e become the impression's ah and aw; the same pair is reused below
        // for the native image.
        imp.height = apiSlot.f;
        imp.width = apiSlot.e;

        // A missing or empty extra keeps the default token.
        String token1 = apiSlot.a("token");
        if (!TextUtils.isEmpty(token1)) {
            token = token1;
        }

        // Exactly one impression kind is set. e == 1 gives a banner sized to the full screen in
        // pixels, and anything else gives a native ad whose first image takes the slot size. video
        // is never set and stays null, so Gson's defaults omit it.
        if (bridgeSlot.e == 1) {
            this.imp.banner = new ImpDTO.BannerDTO();
        } else {
            this.imp.nativeAd = new ImpDTO.NativeDTO();
            // NativeDTO's initializer supplies one Asset holding one Image, and only that first
            // image receives the size.
            List<ImpDTO.NativeDTO.Asset> assets = imp.nativeAd.assets;
            if (assets == null || assets.size() == 0) {
                return;
            }

            ImpDTO.NativeDTO.Asset asset = assets.get(0);
            if (asset == null) return;

            ImpDTO.NativeDTO.Asset.Image image = asset.image;
            if (image == null) return;

            image.width = apiSlot.e;
            image.height = apiSlot.f;
        }
    }

    @Override
    public String a() {
        // Returns b()'s result directly instead of keeping an id field the way the other request
        // classes here do.
        return b();
    }


    /**
     * Only one of banner, video and nativeAd is meant to be non-null. The constructor fills banner
     * or nativeAd, and the null members are left out under Gson's default settings.
     */
    public static class ImpDTO {
        /**
         * banner对象，和video和native对象三选一
         */
        @SerializedName("banner")
        public BannerDTO banner;

        /**
         * video对象，和banner和native对象三选一
         */
        @SerializedName("video")
        public VideoDTO video;

        /**
         * natvie对象，和banner和video对象三选一
         */
        @SerializedName("native")
        public NativeDTO nativeAd;

        /**
         * 广告位宽度，单位px
         */
        @SerializedName("aw")
        public int width;

        /**
         * 广告位高度，单位px
         */
        @SerializedName("ah")
        public int height;


        /**
         * The size comes from the whole screen in pixels when the banner is created, not from the
         * slot's width and height.
         */
        public static class BannerDTO {
            /**
             * 广告位宽度，单位px
             */
            @SerializedName("w")
            public int width = YYUtils.getScreenWidthInPx(tz0.getContext());

            /**
             * 广告位高度，单位px
             */
            @SerializedName("h")
            public int height = YYUtils.getScreenHeightInPx(tz0.getContext());
        }


        public static class VideoDTO {

            /**
             * 广告位宽度，单位px
             */
            @SerializedName("w")
            public int width;

            /**
             * 广告位高度，单位px
             */
            @SerializedName("h")
            public int height;

            /**
             * 最短视频时长，单位秒
             */
            @SerializedName("min_duration")
            public int minDuration;
        }


        public static class NativeDTO {
            /**
             * Starts with exactly one Asset, whose Image has a zero size until the constructor
             * fills it.
             */
            @SerializedName("assets")
            public List<Asset> assets = new ArrayList<Asset>() {{
                add(new Asset());
            }};

            public static class Asset {
                @SerializedName("img")
                public Image image = new Image();

                public static class Image {
                    /**
                     * 广告位宽度，单位px
                     */
                    @SerializedName("w")
                    public int width;

                    /**
                     * 广告位高度，单位px
                     */
                    @SerializedName("h")
                    public int height;
                }
            }
        }
    }


    /**
     * Every field is evaluated once, when the request is built. dpi and ppi read the same
     * densityDpi, so they are always equal, and sw and sh are the pixel sizes passed through
     * ScreenUtils.px2sp. mac is a fixed string, so macmd5 is the same digest on every device. The
     * four store and HMS version fields are filled only when the matching DeviceCache vendor check
     * is true. Otherwise they are null, and Gson's defaults leave them out.
     */
    public static class DeviceDTO {
        /**
         * 设备类型，取值为1、2、3、4。1代表手机；2代表平板电脑；3代表智能电视；4代表可穿戴设备。系统默认为1，若设备为手表，请设置为4。
         */
        @SerializedName("device_type")
        public int deviceType = 1;

        /**
         * 系统类型：1、Android，2、iOS
         */
        @SerializedName("os")
        public int os = 1;

        /**
         * 操作系统版本。若为iOS，以字符串表示，支持范围为实数（该实数不必遵循规范x.y.z）；若为Android，以整数表示主版本号
         */
        @SerializedName("os_version")
        public String osVersion = Build.VERSION.RELEASE;

        /**
         * 设备制造商名称<br>
         * 如果是安卓类型，请填写如“Xiaomi”“Huawei”“Samsung”等。
         * 如果是iOS系统，请类似填写“apple”
         */
        @SerializedName("make")
        public String brand = Build.BRAND;

        /**
         * 设备型号，格式字符串，若为iOS，请填写类似“12”“13”等；若为Android，则填写对应型号
         */
        @SerializedName("model")
        public String model = Build.MODEL;

        /**
         * 屏幕宽度，单位px
         */
        @SerializedName("w")
        public int screenWidth = ScreenUtils.getScreenWidth(tz0.getContext());

        /**
         * 屏幕高度，单位px
         */
        @SerializedName("h")
        public int screenHeight = ScreenUtils.getScreenHeight(tz0.getContext());

        /**
         * 设备屏幕宽度，dp单位，整数，不同系统代表的意义不同，不是完全同一标准。例如，iPhone 6 上 12，安卓设备 640*1136 上 360
         * 若未明确设置，SDK会自动拉取
         */
        @SerializedName("sw")
        public int screenWidthSp = ScreenUtils.px2sp(tz0.getContext(), ScreenUtils.getScreenWidth(tz0.getContext()));
        /**
         * 设备屏幕高度，dp单位，整数，不同系统代表的意义不同，不是完全同一标准。例如，iPhone 6 上 12，安卓设备 640*1136 上 360
         * 若未明确设置，SDK会自动拉取
         */
        @SerializedName("sh")
        public int screenHeightSp = ScreenUtils.px2sp(tz0.getContext(), ScreenUtils.getScreenHeight(tz0.getContext()));

        /**
         * 设备存储分辨率，单位为ppi（pixel per inch）.
         * 此信息对于广告创意选择至关重要，若未设置，SDK会主动采集
         */
        @SerializedName("dpi")
        public int dpi = YYScreenUtil.getDisplayMetrics(tz0.getContext()).densityDpi;

        /**
         * 此信息对于广告创意选择有帮助，若体验受影响请配置
         */
        @SerializedName("ppi")
        public int ppi = YYScreenUtil.getDisplayMetrics(tz0.getContext()).densityDpi;

        /**
         * 设备方向，横屏或者竖屏。0代表默认方向，1代表竖屏，2代表横屏
         */
        @SerializedName("orientation")
        public int orientation = 0;

        @SerializedName("android_id")
        public String androidId = Util.Device.getAndroidID();

        /**
         * Hashes a second call to Util.Device.getAndroidID() rather than the androidId field;
         * oaid_md5 likewise hashes its own tz0.A() call.
         */
        @SerializedName("android_id_md5")
        public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

        /**
         * 设备mac信息
         */
        @SerializedName("mac")
        public String mac = "02:00:00:00:00:00";

        /**
         * 设备mac信息md5
         */
        @SerializedName("macmd5")
        public String macMd5 = YYUtils.md5(mac);

        /**
         * IMEI原值，必填字段，不填的情况下需要开题处理，请在交流群中获取。
         */
        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(tz0.getContext());

        /**
         * 唯一标识,规则如下：
         * 实例：49BE0B6EB7471BB4|B8BD3CBB28346426
         * 设备运行系统与开机时间
         * 1.Android系统: 开机时间(Util.Device.getBootId)
         */
        @SerializedName("boot_mark")
        public String bootMark = Util.Device.getBootId();

        /**
         * 唯一标识，规则如下：
         * 实例：AF5C5C89FCFF68A6|09C90E1F256F45B9
         * 设备的品牌信息与系统版本
         * 1.Android系统: 名称(DeviceInfoUtil.getUpgradeMark)
         */
        @SerializedName("upgrade_mark")
        public String upgradeMark = DeviceInfoUtil.getUpgradeMark(tz0.getContext());

        /**
         * Oppo 应用市场实际版本号 (若升级)
         */
        @SerializedName("oppo_app_store_version")
        public String oppoAppStoreVersion = DeviceCache.isOppo() ? DeviceCache.getOppoAgVersionCode(tz0.getContext()) : null;

        /**
         * Vivo 应用市场实际版本号 (若升级)
         */
        @SerializedName("vivo_app_store_version")
        public String vivoAppStoreVersion = DeviceCache.isVivo() ? DeviceCache.getVivoAgVersionCode(tz0.getContext()) : null;

        /**
         * Huawei 应用市场实际版本号 (若升级)  (包含 ： 华为应用商店、华为服务、HMS Core、HUAWEI VR)
         */
        @SerializedName("hw_app_store_version")
        public String huaweiAppStoreVersion = DeviceCache.isHuaWei() ? DeviceCache.directGetAgVersionCode(tz0.getContext()) : null;

        /**
         * huawei HMSCore版本号
         */
        @SerializedName("hms_version")
        public String hmsVersion = DeviceCache.isHuaWei() ? DeviceCache.getHMSCore(tz0.getContext()) : null;

        /**
         * android系统的OAID
         */
        @SerializedName("oaid")
        public String oaid = tz0.A();

        /**
         * android系统的OAID md5格式
         */
        @SerializedName("oaid_md5")
        public String oaidMd5 = YYUtils.md5(tz0.A());

        /**
         * 设备的地理位置信息，一般由SDK自动采集，若自己采集，一定注意字符串格式的编码方式。
         */
        @SerializedName("geo")
        public GeoDTO geo = new GeoDTO();

        /**
         * 当前设备网络信息
         */
        @SerializedName("network")
        public NetworkDTO network = new NetworkDTO();


        /**
         * The coordinates are fixed at 0. timestamp holds the epoch seconds taken when the device
         * section is built, or 0 if getTimestamp fails.
         */
        public static class GeoDTO {
            /**
             * 经度
             */
            @SerializedName("lon")
            public double lon = 0;

            /**
             * 纬度
             */
            @SerializedName("lat")
            public double lat = 0;

            /**
             * 地理信息获取时间（单位：秒）
             */
            @SerializedName("timestamp")
            public int timestamp = getTimestamp();
        }


        /**
         * connection_type and isp_type reuse the outer static mappers, so an unrecognised network
         * is sent as 0 and an unrecognised operator as an empty string.
         */
        public static class NetworkDTO {
            @SerializedName("ip")
            public String ip = YYNet.getIp();

            /**
             * 当前设备网络类型
             */
            @SerializedName("connection_type")
            public int connectionType = getConnectionType();

            /**
             * 中国移动 46000 ， 中国联通 46001 ， 中国电信 46003 ， 中国铁通 46020
             */
            @SerializedName("isp_type")
            public String ispType = getIspType();
        }

        /**
         * 设备UA标识，本参数为必填参数，强烈建议开发者在媒体应用中应开放UserAgent采集方法，上传真实UA参数
         */
        @SerializedName("ua")
        public String userAgent = SystemInfo.getUa();
    }

    /**
     * The bundle, name and version are read through tz0.getContext() once for each request.
     */
    public static class AppDTO {

        /**
         * iOS系统应用的App Store ID或者Android系统应用的包名ID
         */
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(tz0.getContext());

        /**
         * 应用的名称
         */
        @SerializedName("name")
        public String appName = YYAppUtil.getAppName(tz0.getContext());

        /**
         * 应用版本号
         */
        @SerializedName("version")
        public String version = YYAppUtil.getAppVersionName(tz0.getContext());
    }
}
