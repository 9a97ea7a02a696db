/*
 * Builds an ad request body as a Gson-annotated object. The constructor derives requestId and auth
 * from the slot's app id, place id and token extra, and adds one Imp with the slot's bid floor and
 * size. Nested AppInfo and DeviceInfo objects fill themselves through field initializers.
 * DeviceInfo's constructor then maps network type, device type, carrier and maker-specific store
 * versions. All values are read once at construction, so a request reflects device state at that
 * moment, and a() exposes requestId.
 */
package com.evveza.api.partener.jx.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import app.ads.loader.AdRequest;
import com.miui.zeus.landingpage.sdk.nx4;
import ad.response.BidStrategy;
import app.cache.UserSettings;
import com.miui.zeus.landingpage.sdk.sq1;
import com.miui.zeus.landingpage.sdk.tz0;
import com.miui.zeus.landingpage.sdk.vw5;
import adsdk.core.common.device.SystemInfo;
import com.evveza.adreader.util.AppUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

public class JXApiRequest extends nx4 {

    @SerializedName("requestId")
    public String requestId;
    @SerializedName("device")
    public DeviceInfo device;
    @SerializedName("imps")
    public ArrayList<Imp> imps;
    @SerializedName("timeout")
    public long timeout;
    @SerializedName("auth")
    public String auth;

    @SerializedName("app")
    public AppInfo app;

    /**
     * Fixed at "1.3". This is separate from AppInfo.appVersion, which is also serialized under the
     * key version but inside app.
     */
    @SerializedName("version")
    public String version = "1.3";


    public JXApiRequest(@NonNull AdRequest slot, @vw5 BidStrategy config) {
        super(slot, config);
        this.device = new DeviceInfo();
        this.imps = new ArrayList<>();
        this.app = new AppInfo();

        // slot.appId and slot.placeId must be non-null because their length() is read below.
        String appId = slot.appId;
        String slotId = slot.placeId;

        String secretKey = slot.getExtra("token");

        // requestId is the app id left-padded with '0' to 5 characters, then the place id
        // left-padded to 7, then the current time in milliseconds. Example: appId "123" and
        // placeId "4567" give "00123" + "0004567" + the time. Ids already at or over their width
        // get no padding and are never truncated, because the loop count drops to zero or below.
        StringBuilder builder = new StringBuilder();
        int appIdPrexSize = 5;
        int appIdLen = appId.length();
        int appIdPrrfixStrSize = appIdPrexSize - appIdLen;
        for (int i = 0; i < appIdPrrfixStrSize; i++) {
            builder.append('0');
        }
        builder.append(appId);

        int slotIdPrexSize = 7;
        int slotIdLen = slotId.length();
        int slotIdPrefixStrSize = slotIdPrexSize - slotIdLen;
        for (int i = 0; i < slotIdPrefixStrSize; i++) {
            builder.append('0');
        }
        builder.append(slotId);
        builder.append(System.currentTimeMillis());

        requestId = builder.toString();
        // auth is the upper-cased MD5 of requestId followed by the token extra. requestId includes
        // the time, so each request gets a new auth value.
        auth = YYUtils.md5(requestId + secretKey).toUpperCase();
        // Exactly one impression is sent. Its id and count stay at the default of 1, and only
        // floor, width and height come from the slot.
        Imp imp = new Imp();
        imp.bidfloor = slot.bidFloor;
        imp.width = slot.width;
        imp.height = slot.height;
        imps.add(imp);
    }

    @Override
    public String a() {
        return requestId;
    }

    public static class AppInfo {

        /**
         * Package name, app name and version name are read from tz0.getContext() when an AppInfo
         * is created. category is not set here and stays null.
         */
        @SerializedName("pkgName")
        public String packageName = YYAppUtil.getPackageName(tz0.getContext());

        @SerializedName("appName")
        public String appName = YYAppUtil.getAppName(tz0.getContext());

        @SerializedName("version")
        public String appVersion = YYAppUtil.getAppVersionName(tz0.getContext());
        @SerializedName("category")
        public String category;
    }

    public static class Imp {
        @SerializedName("id")
        public int id = 1;
        @SerializedName("count")
        public int count = 1;
        @SerializedName("bidfloor")
        public double bidfloor;
        @SerializedName("video")
        public Video video = new Video();
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("descMaxLen")
        public int descMaxLen;
        @SerializedName("titleMaxLen")
        public int titleMaxLen;

        @SerializedName("customizedInfo")
        public CustomizedInfo customizedInfo = new CustomizedInfo();

        public static class CustomizedInfo {
            /**
             * Filled from sq1.a().b("jixin") when the object is created. unstallPkgs and
             * hitstrategys are left null.
             */
            @SerializedName("installPkgs")
            public List<String> installPkgs = sq1.a().b("jixin");
            @SerializedName("unstallPkgs")
            public ArrayList<String> unstallPkgs;

            @SerializedName("hitstrategys")
            public ArrayList<String> hitstrategys;
        }

        public static class Video {
            /**
             * Three video MIME types are preset. delivery and the duration and length limits stay
             * 0, and sizes stays null, as built here.
             */
            @SerializedName("mimeTypes")
            public ArrayList<String> mimeTypes = new ArrayList<String>() {
                {
                    add("video/mp4");
                    add("video/3gpp");
                    add("video/x-ms-wmv");
                }
            };
            @SerializedName("delivery")
            public int delivery;
            @SerializedName("minDuration")
            public int minDuration;
            @SerializedName("maxDuration")
            public int maxDuration;
            @SerializedName("maxLength")
            public int maxLength;
            @SerializedName("videoType")
            public int videoType = 1;
            @SerializedName("sizes")
            public ArrayList<Size> sizes;
            @SerializedName("orientation")
            public int orientation = 1;

            public static class Size {
                @SerializedName("width")
                public int width;
                @SerializedName("height")
                public int height;
            }
        }
    }

    public static class DeviceInfo {
        /**
         * deviceId and imei hold the same DeviceCache.getIMEI result, which is read twice.
         */
        @SerializedName("deviceId")
        public String deviceId = DeviceCache.getIMEI(tz0.getContext());
        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(tz0.getContext());
        /**
         * Field initializers run top to bottom, so each *Md5 field must stay below the field it
         * hashes; if moved above, it would read that field before it is set. The IMEI digest is
         * upper-cased. For androidId it is the other way round: the id is upper-cased before
         * hashing and its digest is not.
         */
        @SerializedName("imeiMd5")
        public String imeiMd5 = YYUtils.md5(imei).toUpperCase();
        @SerializedName("androidId")
        public String androidId = Util.Device.getAndroidID().toUpperCase();
        @SerializedName("androidIdMd5")
        public String androidIdMd5 = YYUtils.md5(androidId);
        @SerializedName("oaid")
        public String oaid = tz0.A();
        @SerializedName("oaidMd5")
        public String oaidMd5 = YYUtils.md5(oaid);
        @SerializedName("brand")
        public String brand = Build.MANUFACTURER;
        @SerializedName("model")
        public String model = Build.MODEL;
        @SerializedName("os")
        public String os = "Android";
        @SerializedName("osVersion")
        public String osVersion = Build.VERSION.RELEASE;
        /**
         * mac is upper-cased before macMd5 hashes it, so the digest is taken from the upper-case
         * form.
         */
        @SerializedName("mac")
        public String mac = DeviceCache.getMacAddress().toUpperCase();
        @SerializedName("macMd5")
        public String macMd5 = YYUtils.md5(mac);
        @SerializedName("ip")
        public String ip = YYNet.getIp();
        @SerializedName("ipMd5")
        public String ipMd5 = YYUtils.md5(ip);
        @SerializedName("userAgent")
        public String userAgent = SystemInfo.getUa();
        @SerializedName("geo")
        public Geo geo = new Geo();

        @SerializedName("orientation")
        public int orientation = 1;

        @SerializedName("screenWidth")
        public int screenWidth = Util.Size.getScreenWidth();
        @SerializedName("screenHeight")
        public int screenHeight = Util.Size.getScreenHeight();

        @SerializedName("boot_mark")
        public String bootMark = Util.Device.getBootId();
        @SerializedName("update_mark")
        public String updateMark = AppUtil.getUpdateMark(tz0.getContext());
        @SerializedName("ppi")
        public int ppi = YYScreenUtil.getDisplayMetrics(tz0.getContext()).densityDpi;
        /**
         * network, deviceType and carrier are set in the constructor below, which runs after every
         * field initializer above.
         */
        @SerializedName("network")
        public int network;
        @SerializedName("deviceType")
        public int deviceType;
        @SerializedName("carrier")
        public int carrier;

        @SerializedName("verCodeOfAG")
        public String verCodeOfAG;
        @SerializedName("verCodeOfHms")
        public String verCodeOfHms;
        @SerializedName("oppostorever")
        public String oppoStoreVersion;
        @SerializedName("vivostorever")
        public String vivoStoreVersion;

        /**
         * Nothing in this class fills Geo, so it is sent with coordinates of 0.0 and a null
         * gpsType.
         */
        public static class Geo {
            @SerializedName("longitude")
            public double longitude;
            @SerializedName("latitude")
            public double latitude;
            @SerializedName("gpstype")
            public String gpsType;
        }

        public DeviceInfo() {
            Util.Network.NetworkType networkType = Util.Network.getNetworkType();
            // Maps the network type to request codes: Wi-Fi 6, 2G 2, 3G 3, 4G 4, 5G 5, and any
            // other value 1.
            switch (networkType) {
                case NETWORK_WIFI:
                    this.network = 6;
                    break;
                case NETWORK_2G:
                    this.network = 2;
                    break;
                case NETWORK_3G:
                    this.network = 3;
                    break;
                case NETWORK_4G:
                    this.network = 4;
                    break;
                case NETWORK_5G:
                    network = 5;
                    break;
                default:
                    this.network = 1;
            }
            // Returns 2 for a tablet and 1 otherwise.
            this.deviceType = Util.Device.isTablet() ? 2 : 1;
            // When the agreement is not accepted the carrier stays at 0 and is not remapped. Only a lookup
            // result of -1 becomes 9.
            if (Boolean.TRUE.equals(UserSettings.INSTANCE.getAgreementAccepted())) {
                this.carrier = Util.Network.getOperation(tz0.getContext());
            }

            if (this.carrier == -1) {
                this.carrier = 9;
            }
            // The three maker checks are independent, so more than one could set fields. Each
            // store-version field stays null unless its own check passes. verCodeOfAG and
            // verCodeOfHms are set only in the first branch.
            if (DeviceCache.isHuaWei()) {
                verCodeOfAG = DeviceCache.directGetAgVersionCode(tz0.getContext());
                verCodeOfHms = DeviceCache.getHMSCore(tz0.getContext());
            }
            if (DeviceCache.isOppo()) {
                oppoStoreVersion = DeviceCache.getOppoAgVersionCode(tz0.getContext());
            }

            if (DeviceCache.isVivo()) {
                vivoStoreVersion = DeviceCache.getVivoAgVersionCode(tz0.getContext());
            }
        }
    }

}
