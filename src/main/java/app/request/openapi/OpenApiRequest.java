/*
 * Builds the JSON body of an ad bid request. The constructor passes the slot and bid strategy to
 * the base request, then fills four nested sections (app, placement, device and user) that Gson
 * writes under the names given in @SerializedName. The app and device sections read most of their
 * values when they are created, from device caches, build constants and the SDK context, so each
 * new request reflects the current device state. The static helpers getBootMark,
 * getNetworkTypeName and getCarrierCode turn raw device values into the string or code that the
 * body sends.
 */
package app.request.openapi;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.adreader.util.AppMarkUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdSdk;
import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;
import app.reader.ads.sdk.util.DeviceIdUtil;
import app.reader.ads.sdk.util.HashUtil;
import app.ad.core.AppContext;
import app.reader.core.device.DeviceInfo;

public class OpenApiRequest extends BidRequestBase {
    @SerializedName("appInfo")
    public AppInfo2 appInfo;
    @SerializedName("devInfo")
    public DeviceInfo2 devInfo;
    @SerializedName("posInfo")
    public PosInfo posInfo;
    @SerializedName("user")
    public UserInfo user;
    @SerializedName("apiVersion")
    public int apiVersion = 1;
    @SerializedName("apiVc")
    public int apiVersionCode;
    @SerializedName("appStoreVc")
    public int appStoreVersionCode = 0;

    // OPPO渠道, 传入渠道包的versionCode
    public OpenApiRequest(@NonNull AdRequest apiSlot, @NonNull BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // Any failure to read or parse the vendor version code is caught, for example a
        // non-numeric string that makes Integer.parseInt throw. appStoreVersionCode then keeps its
        // default 0, and construction still completes.
        try {
            if (DeviceCache.isOppo()) {
                appStoreVersionCode = Integer.parseInt(DeviceCache.getOppoAgVersionCode(AppContext.getApplicationContext()));
            }
        } catch (Exception e) {
            String message = "OPApiRequest exp: " + Log.getStackTraceString(e);
        }

        // The version code defaults to 108 and is raised to 111 only when the slot's appId equals
        // that exact literal. The literal is the receiver of equals, so a null appId just fails
        // the match instead of throwing.
        apiVersionCode = 108;

        if ("YOUR_APP_ID".equals(apiSlot.appId)) {
            apiVersionCode = 111;
        }

        appInfo = new AppInfo2();
        appInfo.appId = apiSlot.appId;

        posInfo = new PosInfo();
        posInfo.id = apiSlot.placeId;

        // Maps the strategy's place to a posType: 1 gives 4, 5 gives 1, 4 gives 2 and 6 gives 64.
        // Any other place, such as 2 or 3, falls through to 8.
        if (bridgeSlot.place == 1) {
            posInfo.posType = 4;
        } else if (bridgeSlot.place == 5) {
            posInfo.posType = 1;
        } else if (bridgeSlot.place == 4) {
            posInfo.posType = 2;
        } else if (bridgeSlot.place == 6) {
            posInfo.posType = 64;
        } else {
            posInfo.posType = 8;
        }

        posInfo.width = apiSlot.width;
        posInfo.height = apiSlot.height;

        devInfo = new DeviceInfo2();
        // The slot's width and height also fill the device section's w and h fields, which
        // DeviceInfo2 itself leaves at 0.
        devInfo.screenWidth = apiSlot.width;
        devInfo.screenHeight = apiSlot.height;
        // The user section is always created, so it is present in the body even though the
        // constructor sets none of its fields.
        user = new UserInfo();
    }

    @Override
    public String getRequestId() {
        return generateRequestId();
    }

    /**
     * User targeting section. No field is assigned in this file. installedAppPkgList starts as an
     * empty list, so Gson writes it as [] rather than dropping it, as Gson does with null fields
     * under its default settings.
     */
    public static final class UserInfo {
        @SerializedName("keyword")
        public String keyword;
        @SerializedName("targetPkgName")
        public String targetPkgName;
        @SerializedName("minTargetAppVersionCode")
        public long minTargetAppVersionCode;
        @SerializedName("installedAppPkgList")
        public List<String> installedAppPkgList = new ArrayList<>();
    }

    /**
     * Placement section. The Java names width and height are written as w and h, and every field
     * is filled by the outer constructor.
     */
    public static final class PosInfo {
        @SerializedName("id")
        public String id;
        @SerializedName("posType")
        public int posType;
        @SerializedName("w")
        public int width;
        @SerializedName("h")
        public int height;
    }

    /**
     * App section. The package and version names are looked up through the SDK context when the
     * object is created, while appId is assigned afterwards by the outer constructor.
     */
    public static final class AppInfo2 {
        @SerializedName("appId")
        public String appId;
        @SerializedName("pkgname")
        public String packageName = YYAppUtil.getPackageName(AdSdk.getContext());
        @SerializedName("verName")
        public String versionName = YYAppUtil.getAppVersionName(AdSdk.getContext());

    }

    /**
     * Device section. Field initializers run before the constructor body, so IMEI, its MD5, OAID,
     * IP and user agent are read first, and the constructor then fills the identifiers, OS,
     * network, carrier and marks. Fields it never assigns, such as orientation, linkSpeed,
     * colorOsVersion and virtualAdId, keep 0 or null.
     */
    public static final class DeviceInfo2 {
        // ROM版本号
        @SerializedName("romv")
        public String romVersion;
        // 安卓OS版本
        @SerializedName("anVer")
        public String androidVersion;
        // IMEI
        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(AdSdk.getContext());
        // IMEI的md5
        @SerializedName("imeiMd5")
        public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AdSdk.getContext()));
        // oaid
        @SerializedName("oaId")
        public String oaId = AppContext.getOaId();
        // 安卓id
        @SerializedName("anId")
        public String anonymousId;
        // 出口IP地址
        @SerializedName("ip")
        public String ip = YYNet.getIp();
        // 用户终端的MAC地址
        @SerializedName("mac")
        public String mac;
        // MAC的MD5值
        @SerializedName("macMd5")
        public String macMd5;
        // User-Agent用户代理
        @SerializedName("ua")
        public String userAgent = DeviceInfo.getUa();
        @SerializedName("w")
        public int screenWidth;
        @SerializedName("h")
        public int screenHeight;
        @SerializedName("ori")
        public int orientation;
        @SerializedName("density")
        public float density;
        @SerializedName("connectionType")
        public String connectionType;
        // 运营商
        // 0= 未知
        // 1= 移动
        // 2= 联通
        // 3= 电信
        @SerializedName("carrier")
        public int carrier;
        // 位置
        @SerializedName("gpsInfo")
        public GpsInfo gpsInfo;
        @SerializedName("brand")
        public String brand;
        @SerializedName("model")
        public String model;
        @SerializedName("bootMark")
        public String bootMark;
        @SerializedName("updateMark")
        public String updateMark;
        // ColorOS版本
        @SerializedName("colorOsv")
        public String colorOsVersion;
        @SerializedName("vaId")
        public String virtualAdId;

        @SerializedName("minorsMode")
        public int minorsMode;
        @SerializedName("minorsModeEnable")
        public int minorsModeEnable;

        @SerializedName("minorsModeAgeRange")
        public int minorsModeAgeRange;

        @SerializedName("linkSpeed")
        public int linkSpeed;

        public DeviceInfo2() {
            // A null MAC becomes an empty string, so toUpperCase and the hash are never called on
            // null. Both mac and macMd5 are sent upper-cased.
            String macStr = DeviceCache.getMacAddress() == null ? "" : DeviceCache.getMacAddress().toUpperCase();
            mac = macStr;
            macMd5 = HashUtil.toMd5(macStr).toUpperCase();
            // The Android id likewise falls back to an empty string when the util returns null,
            // and is upper-cased otherwise.
            String androidId = "";
            if (DeviceIdUtil.getAndroidId() != null) {
                androidId = DeviceIdUtil.getAndroidId().toUpperCase();
            }
            anonymousId = androidId;
            romVersion = DeviceInfo.getRomVersion();
            androidVersion = Build.VERSION.RELEASE;
            density = YYScreenUtil.getDisplayMetrics(AppContext.getApplicationContext()).densityDpi;

            connectionType = getNetworkTypeName();

            // 0： 未知
            // 1： 移动
            // 2： 联通
            // 3： 电信
            carrier = getCarrierCode();
            // The GPS section is sent with zero longitude, latitude and timestamp, because nothing
            // here fills it.
            gpsInfo = new GpsInfo();

            brand = Build.BRAND;
            model = Build.MODEL;

            // The boot mark is the device serial after cleanup by getBootMark; the update mark
            // comes from AppMarkUtil.
            bootMark = getBootMark();
            updateMark = AppMarkUtil.getUpdateMark(AdSdk.getContext());
            // All three minors-mode fields are explicitly sent as 0.
            minorsMode = 0;
            minorsModeEnable = 0;
            minorsModeAgeRange = 0;
        }

    }

    /**
     * Removes every NUL and newline character and then trims. Null or empty input is returned
     * unchanged, because TextUtils.isEmpty is checked before any string call. For example, abc
     * followed by a newline comes back as abc.
     */
    public static String getBootMark() {
        String bootId = DeviceIdUtil.getDeviceSerial();
        if (!TextUtils.isEmpty(bootId)) {
            bootId = bootId.replaceAll("\0", "").replaceAll("\n", "").trim();
        }
        return bootId;
    }

    /**
     * Maps the util's network type to a label. Any type other than the five listed cases leaves
     * the initial UNKNOWN.
     */
    public static String getNetworkTypeName() {
        String typeName = "UNKNOWN";
        switch (Util.Network.getNetworkType()) {
            case NETWORK_5G -> typeName = "5G";
            case NETWORK_4G -> typeName = "4G";
            case NETWORK_3G -> typeName = "3G";
            case NETWORK_2G -> typeName = "2G";
            case NETWORK_WIFI -> typeName = "WIFI";
        }
        return typeName;
    }

    /**
     * Checks the operator name for the three carrier keywords in order and returns the code of the
     * first match: 1, 2 or 3, following the carrier table on the field above. A name that matches
     * none, including an empty name, yields 0.
     */
    public static int getCarrierCode() {
        int carrierCode = 0;
        String carrierName = DeviceCache.getNetworkOperatorName();
        if (carrierName.contains("移动")) {
            carrierCode = 1;
        } else if (carrierName.contains("联通")) {
            carrierCode = 2;
        } else if (carrierName.contains("电信")) {
            carrierCode = 3;
        }
        return carrierCode;
    }

    /**
     * Location section. Its float coordinates and long timestamp are never assigned in this file,
     * so they keep their default zeros.
     */
    public static final class GpsInfo {
        @SerializedName("lon")
        public float lon;
        @SerializedName("lat")
        public float lat;
        @SerializedName("timestamp")
        public long timestamp;
    }

}
