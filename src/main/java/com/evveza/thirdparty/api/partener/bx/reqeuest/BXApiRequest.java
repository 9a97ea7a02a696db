package com.evveza.thirdparty.api.partener.bx.reqeuest;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evveza.adreader.util.DeviceMarkUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ad.core.AppContext;
import ad.popup.AppListMatcher;
import adsdk.core.common.device.SystemInfo;
import app.ads.core.AdSdk;
import ad.response.BidStrategy;
import adsdk.core.thirdparty.api.device.DeviceInfo;
import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import common.annotation.bid.BidMarker;

public class BXApiRequest extends BidRequestBase {

    /**
     * （必须）必须和响应的id一致
     */
    @SerializedName("id")
    public String requestId =
            UUID.randomUUID().toString().replace("-", "").toLowerCase();
    /**
     * （必须）至少1个详细信息参见Imp
     */
    @SerializedName("imp")
    public List<ImpDTO> impressions = new ArrayList<ImpDTO>() {{
        add(new ImpDTO());
    }};
    /**
     * （必须）
     */
    @SerializedName("app")
    public App appInfo = new App();
    /**
     * （必须）
     */
    @SerializedName("device")
    public Device deviceInfo = new Device();
    /**
     * 流量cat编码
     */
    @SerializedName("cat")
    public String category = "1016";
    /**
     * 请求的素材协议
     */
    @SerializedName("https")
    public Integer useHttps = 0;
    /**
     * 支持 deeplink，0：不支持，1：支持
     */
    @SerializedName("deeplink")
    public Integer deeplink = 1;
    /**
     * 分类屏蔽，标准adx屏蔽字段
     */
    @SerializedName("bcat")
    public String blockedCategories;

    @Override
    public String getRequestId() {
        return requestId;
    }

    public BXApiRequest(@BidMarker AdRequest adSlot, @BidMarker BidStrategy bridgeSlot) {
        super(adSlot,
                bridgeSlot);
        if (null == impressions || impressions.size() == 0) {
            return;
        }
        ImpDTO imp = impressions.get(0);
        if (null == imp) {
            return;
        }
        imp.tagId = (adSlot.placeId);
        imp.bidFloor = (adSlot.bidFloor);
        imp.width = (adSlot.width);
        imp.height = (adSlot.height);
        adSlot.extraString = imp.impId;

        // 1: banner，其余按原生广告请求
        if (bridgeSlot.place == 1) {
            imp.banner = new ImpDTO.Banner();
        } else {
            imp.nativeAd = new ImpDTO.NativeAdDTO();
            if (imp.nativeAd.images != null && imp.nativeAd.images.size() > 0) {
                ImpDTO.NativeAdDTO.Image2 image2 = imp.nativeAd.images.get(0);
                image2.width = adSlot.width;
                image2.height = adSlot.height;
            }
        }
    }

    public static class Device {

        /**
         * 系统内存信息
         */
        @SerializedName("sys_memory")
        public String sysMemory;

        @SerializedName("sys_compile_ts")
        public int sysCompileTs;

        /**
         * 系统存储磁盘信息，
         */
        @SerializedName("sys_disk_size")
        public String sysDiskSize;

        /**
         * xiaomitoken
         */
        @SerializedName("xiaomitoken")
        public String xiaomiToken;

        /**
         * 必须。用户代理字符串，首选http.Header 的参数值
         */
        @SerializedName("ua")
        public String userAgent = SystemInfo.getUa();
        /**
         * ipv4
         */
        @SerializedName("ipv4")
        public String ipv4 = DeviceInfo.getIpv4();

        /**
         * paid
         */
        @SerializedName("paid")
        public String paid;

        /**
         * birth_time
         */
        @SerializedName("birth_time")
        public String birthTime;

        /**
         * boot_time
         */
        @SerializedName("boot_time")
        public String bootTime;

        /**
         * update_time
         */
        @SerializedName("update_time")
        public String updateTime;

        /**
         * 鸿蒙名称
         */
        @SerializedName("hw_name")
        public String hwName;

        /**
         * 设备类型
         * <p>
         * 1、手机
         * <p>
         * 2、平板
         * <p>
         * 3、网联设备
         * <p>
         * 4、便携设备
         * <p>
         * 5、OTT
         */
        @SerializedName("type")
        public Integer deviceType = 1;
        /**
         * 设备生产商名
         */
        @SerializedName("make")
        public String make = Build.BRAND;
        /**
         * 设备型号
         */
        @SerializedName("model")
        public String model = Build.MODEL;
        /**
         * 操作系统
         * <p>
         * android、ios
         */
        @SerializedName("os")
        public String os = "android";
        /**
         * 操作系统版本
         */
        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;
        /**
         * 设备屏幕宽度（px)
         */
        @SerializedName("w")
        public Integer width =
                YYScreenUtil.getWidth(AdSdk.getContext());
        /**
         * 设备屏幕高度（px）
         */
        @SerializedName("h")
        public Integer height = YYScreenUtil.getHeight(AdSdk.getContext());
        /**
         * 设备运营商信息
         * <p>
         * 46000
         * <p>
         * 46001
         * <p>
         * 46003
         * <p>
         * 46020
         */
        @SerializedName("carrier")
        public String carrier = getCarrierCode();

        /**
         * 语言，参考ISO-639-1位代码
         */
        @SerializedName("language")
        public String language = DeviceInfo.getLanguage();
        /**
         * 联网类型
         * <p>
         * 0、未知
         * <p>
         * 1、以太网
         * <p>
         * 2、2G
         * <p>
         * 3、3G
         * <p>
         * 4、4G
         * <p>
         * 5、5G
         * <p>
         * 6、WIFI
         */
        @SerializedName("connection")
        public Integer connectionType = getConnectionType();

        /**
         * IMEI
         */
        @SerializedName("imei")
        public String imei = DeviceInfo.getImei();

        /**
         * Android ID
         */
        @SerializedName("androidid")
        public String androidId = DeviceInfo.getAndroidId();

        /**
         * oaid
         */
        @SerializedName("oaid")
        public String oaid = DeviceInfo.getOaid();

        /**
         * geo
         */
        @SerializedName("geo")
        public Geo geo = new Geo();

        /**
         * boot_mark
         */
        @SerializedName("boot_mark")
        public String bootMark = getBootMark();

        /**
         * update_mark
         */
        @SerializedName("update_mark")
        public String updateMark =
                DeviceMarkUtil.getUpdateMark(AdSdk.getContext());

        /**
         * rom_version
         */
        @SerializedName("rom_version")
        public String romVersion = SystemInfo.getRomVersion();

        @SerializedName("appstore_ver")
        public String appStoreVersion = getAppStoreVersion();

        @SerializedName("hmscore")
        public String hmsCore =
                DeviceCache.getHMSCore(AppContext.getContext());

        @SerializedName("installed_apps")
        public List<String> installedApps = AppListMatcher.getInstance().loadMatchedApps("bx");

        /**
         * 地理位置
         */
        public static class Geo {

            /**
             * 纬度
             */
            @SerializedName("lat")

            public Double latitude = 0.0;

            /**
             * 经度
             */

            @SerializedName("lon")
            public Double longitude = 0.0;

        }

    }

    public static class App {
        /**
         * 应用程序名称
         */
        @SerializedName("name")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());
        /**
         * 应用包名
         * com.test.app.demo
         */
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(AdSdk.getContext());
        /**
         * 应用的根域名
         * tencent.com
         */
        @SerializedName("domain")
        public String domain;
        /**
         * 应用的下载地址（可选）
         */
        @SerializedName("storeurl")
        public String storeUrl;
        /**
         * 应用程序版本。
         * app.apk.version
         */
        @SerializedName("ver")
        public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());
        /**
         * 应用流量类型代码
         */
        @SerializedName("cat")
        public String category = "1016";

        @SerializedName("keywords")
        public String keywords;


    }

    public static class ImpDTO {

        /**
         * 本次请求唯一id
         */
        @SerializedName("id")
        public String impId =
                UUID.randomUUID().toString().replace("-", "").toLowerCase() +
                        System.currentTimeMillis();
        /**
         * 活动Id
         */
        @SerializedName("tagid")
        public String tagId;
        /**
         * 最低竞价价格
         */
        @SerializedName("bidfloor")
        public Integer bidFloor;

        @SerializedName("w")
        public Integer width;

        @SerializedName("h")
        public Integer height;

        @SerializedName("banner")
        public Banner banner;

        @SerializedName("native_ad")
        public NativeAdDTO nativeAd;

        public static class NativeAdDTO {

            @SerializedName("title")
            public Title title = new Title();

            @SerializedName("images")
            public List<Image2> images = new ArrayList<Image2>() {{
                add(new Image2());
            }};

            public static class Image2 {
                /**
                 * 1: 图标，
                 * 2: 大图，
                 * 3: 一组大图。
                 */
                @SerializedName("sn")
                public Integer serialNumber = 1;
                /**
                 * 0：可选
                 * <p>
                 * 1：必要
                 */
                @SerializedName("required")
                public Integer required = 1;
                /**
                 * 宽
                 */
                @SerializedName("w")
                public Integer width = 480;

                /**
                 * 高
                 */
                @SerializedName("h")
                public Integer height = 320;
            }

            public static class Title {
                /**
                 * 0：可选
                 * <p>
                 * 1：必要
                 */
                @SerializedName("required")
                public Integer required = 1;
                @SerializedName("len")
                public Integer maxLength = 100;

            }
        }

        public static class Video {
            /**
             * 广告宽度（px）
             */
            @SerializedName("w")
            public Integer width;
            /**
             * 广告高度（px）
             */
            @SerializedName("h")
            public Integer height;
            /**
             * 支持的视频格式
             * ["video/mp4","video/avi"]
             */
            @SerializedName("mimes")
            public String mimeTypes = "video/mp4,video/avi";
            /**
             * 视频最小时长
             */
            @SerializedName("minduration")
            public Integer minDuration = 1;
            /**
             * 视频最大时长
             */
            @SerializedName("maxduration")
            public Integer maxDuration = 60;
            /**
             * 是否允许跳过
             *
             * 0
             * <p>
             * 1
             */
            @SerializedName("skip")
            public Integer skip = 0;
            /**
             * 跳过剩余时间
             */
            @SerializedName("skip_after")
            public Integer skipAfter = 0;
            /**
             * 0：普通呈现
             * <p>
             * 1、激励
             * <p>
             * 2、插屏
             */
            @SerializedName("videotype")
            public Integer videoType = 0;
            /**
             * ["1","2","3","4","5","6","7","8"]
             */
            @SerializedName("protocols")
            public Object protocols;
        }

        /**
         * 1：静止图片banner广告
         * <p>
         */
        public static class Banner {
            /**
             * 0：Unknown
             * <p>
             * 1：Static
             * <p>
             * 2：HTML
             * <p>
             * 3：JavaScript
             * <p>
             * 4：iframe
             */
            @SerializedName("type")
            public Integer bannerType = 1;
            /**
             * 广告宽度（px）
             */
            @SerializedName("w")
            public Integer width = YYUtils.getScreenWidthInPx(AdSdk.getContext());
            /**
             * 广告高度（px）
             */
            @SerializedName("h")
            public Integer height = YYUtils.getScreenHeightInPx(AdSdk.getContext());
            /**
             * 图片类型 img
             */
            @SerializedName("mimes")
            public String mimeTypes = "img";
        }
    }

    public static String getAppStoreVersion() {
        return readAppStoreVersion();
    }

    private static String readAppStoreVersion() {
        String appStoreVersion = "";
        if (DeviceCache.isOppo()) {
            appStoreVersion = DeviceCache.getOppoAgVersionCode(AppContext.getContext());
        }
        if (DeviceCache.isVivo()) {
            appStoreVersion = DeviceCache.getVivoAgVersionCode(AppContext.getContext());
        }
        if (DeviceCache.isHuaWei()) {
            appStoreVersion = DeviceCache.directGetAgVersionCode(AppContext.getContext());
        }
        if (TextUtils.isEmpty(appStoreVersion)) {
            return "";
        }
        return appStoreVersion;
    }

    public static String getBootMark() {
        return readBootMark();
    }

    private static String readBootMark() {
        String bootMark = DeviceInfo.getBootMark();
        if (!TextUtils.isEmpty(bootMark)) {
            bootMark = bootMark.replaceAll("\u0000", "")
                    .replaceAll("\n", "").trim();
        }
        return bootMark;
    }

    public static int getConnectionType() {
        return resolveConnectionType();
    }

    private static int resolveConnectionType() {
        int connectionType;
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                connectionType = 1;
                break;
            case NETWORK_WIFI:
                connectionType = 6;
                break;
            case NETWORK_5G:
                connectionType = 5;
                break;
            case NETWORK_4G:
                connectionType = 4;
                break;
            case NETWORK_3G:
                connectionType = 3;
                break;
            case NETWORK_2G:
                connectionType = 2;
                break;
            default:
                connectionType = 0;
        }
        return connectionType;
    }

    public static String getCarrierCode() {
        return resolveCarrierCode();
    }

    private static String resolveCarrierCode() {
        String carrierCode;
        String carrier = DeviceCache.getNetworkOperatorName();
        if (carrier.contains("移动")) {
            carrierCode = "46000";
        } else if (carrier.contains("联通")) {
            carrierCode = "46001";
        } else if (carrier.contains("电信")) {
            carrierCode = "46003";
        } else if (carrier.contains("铁通")) {
            carrierCode = "46020";
        } else {
            carrierCode = "";
        }
        return carrierCode;
    }
}
