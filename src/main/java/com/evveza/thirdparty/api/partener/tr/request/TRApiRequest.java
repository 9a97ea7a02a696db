/*
 * Builds the JSON bid request body sent to the TR partner, with Gson mapping each public field to
 * the key in its @SerializedName. Creating a TRApiRequest runs the base-class constructor, then
 * the field initializers, then the constructor body. The field initializers read app, device,
 * network and geo details from AppContext, Build and the utility caches. The constructor body
 * copies the placement id, app id and slot size from the AdRequest and picks a banner or native
 * impression from the BidStrategy. The static helpers turn the network type, operator name and
 * clock into the values the nested DTOs store.
 */
package com.evveza.thirdparty.api.partener.tr.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.adreader.util.DeviceMarkUtils;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

import ad.nativeutil.DeviceInfo2;
import app.ads.core.AdEnv;
import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;
import app.ad.core.AppContext;

public class TRApiRequest extends BidRequestBase {
    /**
     * Set from apiSlot.appId in the constructor.
     */
    @SerializedName("appkey")

    public String appKey;

    /**
     * Set from apiSlot.placeId in the constructor.
     */
    @SerializedName("tagid")

    public String tagId;

    /**
     * Built with the request, so each request carries the app's version, name and package as read
     * through AppContext at that moment.
     */
    @SerializedName("app")
    public AppDTO app = new AppDTO();

    /**
     * Its initializers read every device value when the request is created, so each request has
     * its own reading rather than one shared across requests.
     */
    @SerializedName("device")
    public DeviceDTO device = new DeviceDTO();
    @SerializedName("imp")
    public ImpDTO imp = new ImpDTO();

    /**
     * The default depends on AdEnv.isProduction(); the constructor replaces it with the AdRequest
     * extra "token" when that extra is non-empty.
     */
    @SerializedName("token")
    public String token = AdEnv.isProduction() ? "YOUR_TR_TOKEN" : "YOUR_TR_TEST_TOKEN";

    @Override
    public String getRequestId() {
        // Delegates to the inherited generateRequestId(), so the id format comes from the base
        // class.
        return generateRequestId();
    }

    /**
     * Field initializers run after super(...) returns and before this body, so app, device and imp
     * are already non-null when the body writes into imp.
     */
    public TRApiRequest(@NonNull AdRequest apiSlot, @NonNull BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        this.tagId = apiSlot.placeId;
        this.appKey = apiSlot.appId;
        this.imp.adHeight = apiSlot.height;
        this.imp.adWidth = apiSlot.width;

        String invalidToken = apiSlot.getExtra("token");
        // An empty or null extra keeps the default token chosen by AdEnv.
        if (!TextUtils.isEmpty(invalidToken)) {
            token = invalidToken;
        }

        // A place value of 1 requests a banner and every other value requests a native ad; the
        // branch sets only one of imp.banner or imp.nativeAd, and the other stays null.
        if (bridgeSlot.place == 1) {

            this.imp.banner = new ImpDTO.BannerDTO();

        } else {
            this.imp.nativeAd = new ImpDTO.NativeDTO();

            // The early returns leave the image size at 0 instead of throwing if the asset list or
            // its first image is missing.
            List<ImpDTO.NativeDTO.AssetDTO> assets = this.imp.nativeAd.assets;
            if (assets == null) return;
            if (assets.size() == 0) return;

            ImpDTO.NativeDTO.AssetDTO asset = assets.get(0);
            if (asset == null) return;

            ImpDTO.NativeDTO.AssetDTO.ImageDTO image = asset.img;

            if (image == null) return;

            // The first asset's image takes the slot size; for example, a 640x320 slot gives img
            // w=640 and h=320, matching aw and ah.
            image.width = apiSlot.width;
            image.height = apiSlot.height;
        }

    }

    /**
     * Seconds since the epoch as an int; used to fill GeoDTO.timestamp.
     */
    public static int getTimestamp() {
        return getCurrentTimeSeconds();
    }

    /**
     * Used to fill NetworkDTO.connectionType.
     */
    public static int getConnectionType() {
        return getConnectionTypeCode();
    }

    /**
     * Used to fill NetworkDTO.ispType.
     */
    public static String getIspType() {
        return getOperatorCode();
    }

    private static int getConnectionTypeCode() {
        // Maps the Util.Network type to the integer sent as connection_type; any value not listed
        // here yields 0.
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
            default:
                return 0;
        }
    }

    private static String getOperatorCode() {
        // Checks the operator name for each substring in turn and returns the code for the first
        // match; a name that matches none yields the empty string.
        String operator = DeviceCache.getNetworkOperatorName();
        String code = "";
        if (operator.contains("移动")) {
            code = "46000";
        } else if (operator.contains("联通")) {
            code = "46001";
        } else if (operator.contains("电信")) {
            code = "46003";
        } else if (operator.contains("铁通")) {
            code = "46020";
        }
        return code;
    }

    private static int getCurrentTimeSeconds() {
        try {

            // The long seconds value is turned into a string and parsed back as an int, so
            // 1700000000123 ms becomes 1700000000. Once the value passes Integer.MAX_VALUE
            // (2147483647), parseInt throws and the method returns 0.
            return Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * 应用信息
     */
    public static class AppDTO {

        /**
         * 应用版本号
         */
        @SerializedName("version")
        public String appVersion = YYAppUtil.getAppVersionName(AppContext.getContext());
        /**
         * 应用名称
         */
        @SerializedName("name")
        public String appName = YYAppUtil.getAppName(AppContext.getContext());
        /**
         * 应用包名
         */
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(AppContext.getContext());
    }

    /**
     * 设备信息
     */
    public static class DeviceDTO {
        /**
         * MAC地址MD5, 32位
         */
        @SerializedName("macmd5")
        public String macMd5 = YYUtils.md5("02:00:00:00:00:00");
        /**
         * User-Agent
         */
        @SerializedName("ua")
        public String userAgent = DeviceInfo2.getUa();
        /**
         * 设备类型
         */
        @SerializedName("device_type")
        public int deviceType =  1;
        /**
         * MAC地址
         */
        @SerializedName("mac")
        public String mac = "02:00:00:00:00:00";
        /**
         * 用户地理位置信息
         */
        @SerializedName("geo")
        public GeoDTO geo = new GeoDTO();
        /**
         * 系统版本
         */
        @SerializedName("os_version")
        public String osVersion = Build.VERSION.RELEASE;
        /**
         * 屏幕高度，sp
         */
        @SerializedName("sh")
        public int screenHeightSp = ScreenUtils.px2sp(AppContext.getContext(), YYScreenUtil.getHeight(AppContext.getContext()));
        /**
         * 设备型号
         */
        @SerializedName("model")
        public String model = Build.MODEL;
        /**
         * 屏幕像素密度
         */
        @SerializedName("dpi")
        public int dpi = YYScreenUtil.getDisplayMetrics(AppContext.getContext()).densityDpi;
        /**
         * 制造商
         */
        @SerializedName("make")
        public String make = Build.BRAND;
        /**
         * oaid
         */
        @SerializedName("oaid")
        public String oaid = AppContext.getOaid();
        /**
         * oaid的MD5
         */
        @SerializedName("oaid_md5")
        public String oaidMd5 = YYUtils.md5(AppContext.getOaid());
        /**
         * 设备方向
         */
        @SerializedName("orientation")
        public int orientation = 0;
        /**
         * 操作系统类型
         */
        @SerializedName("os")
        public int os = 1;
        /**
         * 屏幕宽度，sp
         */
        @SerializedName("sw")
        public int screenWidthSp = ScreenUtils.px2sp(AppContext.getContext(), YYScreenUtil.getWidth(AppContext.getContext()));
        /**
         * 屏幕高度，px
         */
        @SerializedName("h")
        public int height = YYScreenUtil.getHeight(AppContext.getContext());
        /**
         * 屏幕像素密度
         */
        @SerializedName("ppi")
        public int ppi = YYScreenUtil.getDisplayMetrics(AppContext.getContext()).densityDpi;
        /**
         * android id
         */
        @SerializedName("android_id")
        public String androidId = Util.Device.getAndroidID();
        /**
         * android id的MD5
         */
        @SerializedName("android_id_md5")
        public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

        /**
         * 屏幕宽度，px
         */
        @SerializedName("w")
        public int width = YYScreenUtil.getWidth(AppContext.getContext());
        /**
         * imei
         */
        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(AppContext.getContext());
        /**
         * boot_mark
         */
        @SerializedName("boot_mark")
        public String bootMark = Util.Device.getBootId();
        /**
         * upgrade_mark
         */
        @SerializedName("upgrade_mark")
        public String upgradeMark = DeviceMarkUtils.getUpgradeMark(AppContext.getContext());

        /**
         * This field and the three below are looked up only when DeviceCache reports the matching
         * device brand; on other devices they stay null.
         */
        @SerializedName("oppo_app_store_version")
        public String oppoAppStoreVersion = DeviceCache.isOppo() ? DeviceCache.getOppoAgVersionCode(AppContext.getContext()) : null;

        @SerializedName("vivo_app_store_version")
        public String vivoAppStoreVersion = DeviceCache.isVivo() ? DeviceCache.getVivoAgVersionCode(AppContext.getContext()) : null;

        @SerializedName("hw_app_store_version")
        public String huaweiAppStoreVersion = DeviceCache.isHuaWei() ? DeviceCache.directGetAgVersionCode(AppContext.getContext()) : null;

        @SerializedName("hms_version")
        public String hmsVersion = DeviceCache.isHuaWei() ? DeviceCache.getHMSCore(AppContext.getContext()) : null;

        /**
         * Built together with DeviceDTO, so IP, connection type and operator code are read once
         * for each request.
         */
        @SerializedName("network")
        public NetworkDTO network=new NetworkDTO();

        public static class NetworkDTO {

            @SerializedName("ip")
            public String ip= YYNet.getIp();
            /**
             * Uses the codes from getConnectionTypeCode, with 0 for an unlisted network type.
             */
            @SerializedName("connection_type")
            public int connectionType= getConnectionType();
            /**
             * Empty string when the operator name matches none of the names in getOperatorCode.
             */
            @SerializedName("isp_type")
            public String ispType= getIspType();

        }

        /**
         * 地理位置信息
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
             * 采集时间戳，秒
             */
            @SerializedName("timestamp")
            public int timestamp=  getTimestamp();

        }

    }

    /**
     * 曝光信息
     */
    public static class ImpDTO {
        /**
         * 广告宽度
         */
        @SerializedName("aw")
        public int adWidth;

        /**
         * aw and ah carry the AdRequest slot size, while BannerDTO below carries the screen size.
         */
        @SerializedName("ah")
        public int adHeight;

        /**
         * Created only in the constructor's place == 1 branch.
         */
        public static class BannerDTO {

            /**
             * Banner width and height are the full screen in pixels from YYUtils and do not depend
             * on the slot size in aw and ah.
             */
            @SerializedName("w")
            public int width = YYUtils.getScreenWidthInPx(AppContext.getContext());

            @SerializedName("h")
            public int height = YYUtils.getScreenHeightInPx(AppContext.getContext());

        }

        /**
         * Filled only when place is not 1; its first asset image then carries the slot size.
         */
        @SerializedName("native")
        public NativeDTO nativeAd;

        @SerializedName("video")
        public VideoDTO video;

        /**
         * Filled only when place is 1.
         */
        @SerializedName("banner")
        public BannerDTO banner;

        /**
         * 原生广告
         */
        public static class NativeDTO {

            /**
             * Double-brace initialization creates an anonymous ArrayList subclass whose instance
             * initializer adds one asset, so every new NativeDTO starts with exactly one asset.
             */
            @SerializedName("assets")
            public List<AssetDTO> assets = new ArrayList<AssetDTO>() {{
                add(new AssetDTO());
            }};

            public static class AssetDTO {
                /**
                 * Created eagerly so the constructor can write the slot size straight into it.
                 */
                @SerializedName("img")
                public ImageDTO img=new ImageDTO();

                public static class ImageDTO{
                    /**
                     * Stays 0 unless the constructor copies apiSlot.width into it.
                     */
                    @SerializedName("w")
                    public int width;

                    /**
                     * Stays 0 unless the constructor copies apiSlot.height into it.
                     */
                    @SerializedName("h")
                    public int height;

                }
            }
        }

        public static class VideoDTO {

            /**
             * The constructor shown sets none of the VideoDTO fields, so each one keeps its int
             * default of 0.
             */
            @SerializedName("w")
            public int width;

            @SerializedName("h")
            public int height;

            /**
             * 最短视频时长
             */
            @SerializedName("min_duration")
            public int minDuration;
        }

    }
}
