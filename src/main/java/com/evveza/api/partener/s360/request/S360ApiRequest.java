/*
 * Assembles a JSON request body for one ad slot, with device, app and impression sections filled
 * from Android Build values, cached device data and helper utilities when the object is created.
 * The constructor then derives a request id from the slot's app and place ids plus the clock and
 * writes that id back onto the AdRequest. It hashes the id with the slot's token into auth, copies
 * size and floor into the first impression, and picks the device id. Static helpers translate the
 * shared network type and operator name into this format's numeric codes.
 */
package com.evveza.api.partener.s360.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import app.ads.loader.AdRequest;
import com.miui.zeus.landingpage.sdk.nx4;
import ad.response.BidStrategy;
import com.miui.zeus.landingpage.sdk.sq1;
import com.miui.zeus.landingpage.sdk.wz4;
import com.miui.zeus.landingpage.sdk.TextPadUtil;
import app.ads.core.AdSdk;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.YYUtils;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

public class S360ApiRequest extends nx4 {

    @SerializedName("version")
    public String version = "1.2.0";

    @SerializedName("timeout")
    public int timeout = 5000;

    /**
     * Stays null until the constructor builds it; auth depends on it, so the two are set in that
     * order.
     */
    @SerializedName("requestId")
    public String requestId;

    @SerializedName("auth")
    public String auth;

    @SerializedName("imps")
    public List<Imp> imps = new ArrayList<Imp>() {{
        add(new Imp());
    }};

    @SerializedName("device")
    public DeviceInfo device = new DeviceInfo();

    @SerializedName("app")
    public AppInfo app = new AppInfo();

    /*
     * 网络类型编码
     * @return int 1代表未识别的网络类型
     *             2代表2G网络
     *             3代表3G网络
     *             4代表4G网络
     *             5代表5G网络
     *             6代表Wi-fi网络
     */
    public static int getNetworkType() {
        return networkTypeCode();
    }

    /* 运营商类型编码
     * @return int 1（移动）
     *             2（联通）
     *             3（电信）
     *             9（其它）
     */
    public static int getCarrierType() {
        return carrierCode();
    }

    /**
     * Concatenates appId passed to TextPadUtil.padLeft with width 5, placeId with width 7, both
     * with fill '0', then the current time in millis. With left zero-padding, appId "12" and
     * placeId "345" give "00012" + "0000345" followed by the millis.
     */
    private String buildRequestId(String appId, String placeId) {
        return TextPadUtil.padLeft(appId, 5, '0')
                + TextPadUtil.padLeft(placeId, 7, '0')
                + System.currentTimeMillis();
    }

    private static int networkTypeCode() {
        // Each listed type returns directly; any type not listed, including an unknown one, falls
        // through to code 1.
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI: return 6;
            case NETWORK_5G: return 5;
            case NETWORK_4G: return 4;
            case NETWORK_3G: return 3;
            case NETWORK_2G: return 2;
        }
        return 1;
    }

    private static int carrierCode() {
        // The checks run in the order shown and the first substring found wins; a name containing
        // none of them maps to 9.
        String name = DeviceCache.getNetworkOperatorName();
        if (name.contains("移动")) return 1;
        if (name.contains("联通")) return 2;
        if (name.contains("电信")) return 3;
        return 9;
    }

    public S360ApiRequest(@NonNull AdRequest apiSlot, @NonNull BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);

        if (imps == null || imps.size() == 0) {
            return;
        }

        String token = apiSlot.getExtra("token");
        // Stored in apiSlot.extraString as well, so the same id can be read back from the
        // AdRequest after this object is built.
        this.requestId = buildRequestId(apiSlot.appId, apiSlot.placeId);
        apiSlot.extraString = requestId;
        // A missing token is concatenated as the text "null", so an auth value is still produced.
        this.auth = YYUtils.md5(requestId + token);

        // Only the first impression, the one created by the imps initializer, receives the slot's
        // floor and size.
        Imp imp = imps.get(0);
        if (imp == null) return;
        imp.bidFloor = apiSlot.bidFloor;
        imp.width = apiSlot.width;
        imp.height = apiSlot.height;

        // 优先使用md5后的oaid作为设备号，否则使用md5后的imei
        if (!TextUtils.isEmpty(device.oaidMd5)) {
            device.deviceId = device.oaidMd5;
        } else {
            device.deviceId = device.imeiMd5;
        }
    }

    @Override
    public String a() {
        return null;
    }

    /**
     * The impression id is fixed at 1, and every impression carries a video object and customized
     * info. bidFloor, width and height stay zero until the constructor copies them from the slot.
     */
    public static class Imp {
        @SerializedName("id")
        public int impId = 1;

        @SerializedName("bidfloor")
        public double bidFloor;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("video")
        public VideoImp video = new VideoImp();

        @SerializedName("customizedInfo")
        public CustomizedInfo customizedInfo = new CustomizedInfo();
    }


    /**
     * Nothing here sets minDuration or maxDuration, so both are sent as 0 unless a caller assigns
     * them.
     */
    public static class VideoImp {

        /**
         * 最小时长，单位为秒
         */
        @SerializedName("minDuration")
        public int minDuration;

        /**
         * 最大时长，时间为秒,当以下条件都满足时，必填
         * 1：有激励奖励功能
         * 2：设置了激励奖励时长
         * 3：最大时长大于最小时长
         * 否则不做要求
         */
        @SerializedName("maxDuration")
        public int maxDuration;

        /**
         * 0，-1，无限制(默认)
         * 1，横版
         * 2，竖版
         */
        @SerializedName("orientation")
        public int orientation = 1;

        /**
         * 支持的视频等级类型
         * 1：仅支持开屏视频
         */
        @SerializedName("videoType")
        public int videoType = 1;

        /**
         * 视频mime类型
         * 例：video/mp4、video/3gpp
         */
        @SerializedName("mimeTypes")
        public List<String> mimeTypes = new ArrayList<String>() {{
            add("video/mp4");
            add("video/3gpp");
            add("video/x-ms-wmv");
        }};
    }


    /**
     * hitStrategies and unstallPkgs are never assigned in this document, so they stay null, and
     * Gson's default settings leave them out of the JSON.
     */
    public static class CustomizedInfo {

        /**
         * 自定义信息扩展
         * 同步返回需要支持去广告或者立即返回需要，传unstall
         */
        @SerializedName("hitstrategys")
        public ArrayList<String> hitStrategies;

        /**
         * 下载类型广告
         * 可在应用市场或者浏览器下载
         * 不传unstall 代表过滤
         */
        @SerializedName("unstallPkgs")
        public ArrayList<String> unstallPkgs;

        /**
         * Filled from sq1.a().b("360api") each time a CustomizedInfo is created.
         */
        @SerializedName("installPkgs")
        public List<String> installPkgs = sq1.a().b("360api");
    }


    /**
     * Every field is evaluated once, when the request is constructed, so network, carrier and
     * identifiers reflect that moment. The digests are YYUtils.md5 values upper-cased, except
     * ipMd5.
     */
    public static class DeviceInfo {

        /**
         * 客户侧的设备号，优先为oaid的md5，否则为imei的md5
         */
        @SerializedName("deviceId")
        public String deviceId;

        /**
         * 设备的网络状态
         */
        @SerializedName("network")
        public int network = getNetworkType();

        /**
         * 1为手机，2为pad
         */
        @SerializedName("deviceType")
        public int deviceType = 1;

        /**
         * 设备的发行商，如小米，anroid设备，使用android.os.Build.Brand
         */
        @SerializedName("brand")
        public String brand = Build.BRAND;

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("os")
        public String os = "android";

        @SerializedName("osVersion")
        public String osVersion = Build.VERSION.RELEASE;

        @SerializedName("imei")
        public String imei = wz4.d();

        @SerializedName("imeiMd5")
        public String imeiMd5 = YYUtils.md5(wz4.d()).toUpperCase();

        /**
         * A null from wz4.a() becomes an empty string before upper-casing, so androidIdMd5 is then
         * the digest of an empty string.
         */
        @SerializedName("androidId")
        public String androidId = wz4.a() == null ? "" : wz4.a().toUpperCase();

        @SerializedName("androidIdMd5")
        public String androidIdMd5 = YYUtils.md5(androidId).toUpperCase();

        @SerializedName("oaid")
        public String oaid = wz4.i();

        @SerializedName("oaidMd5")
        public String oaidMd5 = YYUtils.md5(oaid).toUpperCase();

        /**
         * The same null-to-empty rule as androidId applies, so macMd5 always hashes a non-null
         * string.
         */
        @SerializedName("mac")
        public String mac = wz4.h() == null ? "" : wz4.h().toUpperCase();

        @SerializedName("macMd5")
        public String macMd5 = YYUtils.md5(mac).toUpperCase();

        @SerializedName("ip")
        public String ip = wz4.e();

        /**
         * Unlike the other digests in this class, this one keeps the case YYUtils.md5 returns.
         */
        @SerializedName("ipMd5")
        public String ipMd5 = YYUtils.md5(ip);

        /**
         * 客户端网络运营商类型
         * 1-移动，2-联通，3-电信，9-未知
         */
        @SerializedName("carrier")
        public int carrier = getCarrierType();

        /**
         * user agent
         */
        @SerializedName("userAgent")
        public String userAgent = wz4.j();

        @SerializedName("boot_mark")
        public String bootMark = wz4.b();

        @SerializedName("update_mark")
        public String updateMark = wz4.k();
    }

    public static class AppInfo {
        /**
         * The package name, app name and version name are read through AdSdk.getContext() when
         * AppInfo is created.
         */
        @SerializedName("pkgName")
        public String pkgName = YYAppUtil.getPackageName(AdSdk.getContext());
        @SerializedName("appName")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());
        @SerializedName("version")
        public String version = YYAppUtil.getAppVersionName(AdSdk.getContext());
    }
}
