/*
 * Builds the bid request body for one ad slot, with Gson field names taken from the SerializedName
 * annotations. Most values come from field initializers that read device, app and network state at
 * the moment each object is created. The constructor runs after the base class has taken the ad
 * request and strategy. It then creates one User, Media, Position, Device, Network, Geo and Pmp
 * and copies the app id, place id and floor price into them. Static helpers turn the connection
 * type and operator name into the integer codes the request carries.
 */
package app.bid.request.vivo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdSdk;
import ad.response.BidStrategy;
import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import app.ads.base.DeviceHelper;
import ad.popup.AppListMatcher;
import ad.nativeutil.DeviceInfo2;

public class BidRequest extends BidRequestBase {
    @SerializedName("apiVersion")
    public String apiVersion = "1.0";
    @SerializedName("reqId")
    public String reqId;
    @SerializedName("sysVersion")
    public String sysVersion =
            Util.Device.getRomVersion("ro.vivo.os.build.display.id");

    /**
     * Must stay declared above appstoreVersion, because field initializers run in textual order;
     * moved below, it would still be null when getVersionCode reads it.
     */
    public String appStorePackage = "com.bbk.appstore";

    /**
     * Must stay above browserVersion for the same initializer-order reason.
     */
    public String browserPackage = "com.vivo.browser";
    @SerializedName("appstoreVersion")
    public long appstoreVersion = getVersionCode(AdSdk.getContext(), appStorePackage);
    @SerializedName("user")
    public User user;

    @SerializedName(value = "media")
    public Media media;
    @SerializedName(value = "postion")
    public Position position;
    @SerializedName(value = "device")
    public Device device;
    @SerializedName(value = "network")
    public Network network;
    @SerializedName(value = "geo")
    public Geo geo;
    @SerializedName(value = "pmp")
    public Pmp pmp;
    @SerializedName("timeout")
    public int timeout;
    //请求广告个数
    @SerializedName("adCount")
    public int adCount = 1;
    //是否支持小程序
    @SerializedName("isSupportMiniProgram")
    public int isSupportMiniProgram = 1;

    @SerializedName("browserVersion")
    public int browserVersion = getVersionCode(AdSdk.getContext(), browserPackage);


    /**
     * Runs after all field initializers, so every version, package and nested-object default is
     * already set when this body starts.
     */
    public BidRequest(@NonNull AdRequest apiSlot, @NonNull BidStrategy bridgeSlot) {
        super (apiSlot, bridgeSlot);

        // The millisecond timestamp is joined by an underscore to the base class's
        // generateRequestId value; getRequestId returns this same string.
        reqId = System.currentTimeMillis() + "_" + generateRequestId();

        user = new User();

        media = new Media ();
        media.mediaId = apiSlot.appId;

        position = new Position();
        position.positionId = apiSlot.placeId;
        // displayType code for the slot's ad type
        if (bridgeSlot.place == 1) {
            position.displayType = 2;
        } else if (bridgeSlot.place == 5) {
            position.displayType = 3;
        } else if (bridgeSlot.place == 4) {
            position.displayType = 4;
        } else if (bridgeSlot.place == 6) {
            position.displayType = 9;
        } else {
            // Any place value other than 1, 4, 5 and 6, for example 2, ends here with displayType
            // 5.
            position.displayType = 5;
        }
        position.bidFloor = apiSlot.bidFloor;

        device = new Device();
        network = new Network();
        geo = new Geo();
        pmp = new Pmp();

        String imei = DeviceCache.getIMEI(AdSdk.getContext());
        device.imei = imei;
        device.didMd5 = YYUtils.md5(imei);
        // Only below Android 10 (API 29) is an empty IMEI replaced by the literal placeholder in
        // both fields; on Android 10 and later the empty value and its hash are sent unchanged.
        if (TextUtils.isEmpty(imei) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            device.imei = "didMd";
            device.didMd5 = "didMd";
        }

        // Set here rather than in Network, because the Network initializers fill only connectType.
        network.carrier = resolveCarrier();
        if (network.carrier == -1) {
            network.carrier = 0;
        }

    }

    @Override
    public String getRequestId() {
        return reqId;
    }

    /**
     * Public entry used by the Network.connectType initializer.
     */
    public static int getConnectType() {
        return resolveNetworkType();
    }

    /**
     * Wi-Fi maps to 100 and mobile networks to their generation number, so 4G gives 4. Anything
     * unrecognised, including no connection, gives 1.
     */
    private static int resolveNetworkType() {
        Util.Network.NetworkType networkType = Util.Network.getNetworkType();
        int type;
        switch (networkType) {
            case NETWORK_WIFI:
                type = 100;
                break;
            case NETWORK_2G:
                type = 2;
                break;
            case NETWORK_3G:
                type = 3;
                break;
            case NETWORK_5G:
                type = 5;
                break;
            case NETWORK_4G:
                type = 4;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }

    private static int resolveCarrier() {
        // Checked by substring in the order of the codes 1, 2 and 3 documented on Network.carrier;
        // a name matching none of them, including an empty one, gives 0.
        String operatorName = DeviceCache.getNetworkOperatorName();
        if (operatorName.contains("移动")) {
            return 1;
        } else if (operatorName.contains("联通")) {
            return 2;
        } else if (operatorName.contains("电信")) {
            return 3;
        }
        return 0;
    }

    /**
     * Reads the installed version of another package through PackageManager and returns -1 when it
     * is missing.
     */
    private int getVersionCode(Context context, String pName) {
        int versionCode;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pName, 0);
            // Uses the int versionCode field, so the result is always an int, even when stored in
            // the long appstoreVersion.
            versionCode = packageInfo != null ? packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
        }
        return versionCode;
    }


    /**
     * Carries the installed-app list as MD5 hashes plus fixed defaults: age 0, gender "O" and an
     * empty interest list.
     */
    public static final class User {

        @SerializedName(value = "appList")
        public List<String> appList = new ArrayList<>();
        @SerializedName("age")
        public int age;
        @SerializedName("gender")
        public String gender = "O";
        @SerializedName("interest")
        public List<String> interest = new ArrayList<>();

        public User() {
            // Each matched name is hashed before it is added, so the request never carries the
            // plain names; an empty match list leaves appList empty.
            List<String> matchedApps = AppListMatcher.getInstance().loadMatchedApps("oppoapi");
            for (String bundleName : matchedApps) {
                appList.add(YYUtils.md5(bundleName));
            }
        }
    }

    /**
     * Package name and version code of the host app are read when the object is created; mediaId
     * is filled in by the BidRequest constructor.
     */
    public static final class Media {
        @SerializedName("mediaId")
        public String mediaId;
        @SerializedName("appPackage")
        public String appPackage = YYAppUtil.getPackageName(AdSdk.getContext());
        @SerializedName("appVersion")
        public int appVersion = YYAppUtil.getAppVersionCode(AdSdk.getContext());
    }

    public static final class Position {
        @SerializedName("positionId")
        public String positionId;
        @SerializedName("displayType")
        public int displayType;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("bidFloor")
        public long bidFloor;
    }

    /**
     * Every field except imei and didMd5 is a snapshot taken when the object is constructed. Later
     * changes, such as a new IP or locale, are not reflected until a new request is built.
     */
    public static final class Device {
        @SerializedName("mac")
        public String mac = DeviceCache.getMacAddress().toUpperCase();
        @SerializedName("imei")
        public String imei;
        @SerializedName("didMd5")
        public String didMd5;
        @SerializedName("androidId")
        public String androidId = Util.Device.getAndroidID().toUpperCase();
        @SerializedName("an")
        public String osVersion = Build.VERSION.RELEASE;
        @SerializedName("vaid")
        public String vaid;
        @SerializedName("oaid")
        public String oaid = DeviceHelper.getOaid();
        @SerializedName("av")
        public int sdkVersion = Build.VERSION.SDK_INT;
        @SerializedName("ua")
        public String userAgent = DeviceInfo2.getUa();
        @SerializedName("ip")
        public String ip = YYNet.getIp();
        /**
         * 厂商名，全小写
         */
        @SerializedName("make")
        public String make = Build.MANUFACTURER.toLowerCase();
        @SerializedName("model")
        public String model = Build.MODEL;
        /**
         * 请求的手机语言
         */
        @SerializedName("language")
        public String language = Util.App.getCurrentLocale().getLanguage();
        @SerializedName("screenWidth")
        public int screenWidth = Util.Size.getScreenWidth();
        @SerializedName("screenHeight")
        public int screenHeight = Util.Size.getScreenHeight();
        @SerializedName("ppi")
        public int ppi = Util.Size.getDPI();
        @SerializedName("elapseTime")
        public long elapseTime = SystemClock.elapsedRealtime();
        /**
         * 个性化设置标记
         */
        @SerializedName("personalizedState")
        public int personalizedState = 1;
    }

    /**
     * connectType is computed at construction, but carrier is written afterwards by the BidRequest
     * constructor.
     */
    public static final class Network {
        @SerializedName("connectType")
        public int connectType = getConnectType();
        /**
         * 运营商类型，0 表示未知，1 表示移动，2 表示联通，3 表示电信
         */
        @SerializedName("carrier")
        public int carrier;
        /**
         * MCC+MNC (mobile country code + mobile network code)
         */
        @SerializedName("mccmnc")
        public String mccmnc;
    }

    /**
     * Nothing in this class assigns these fields, so lat, lng and coordTime keep their default 0.
     */
    public static final class Geo {
        @SerializedName("lat")
        public float lat;
        @SerializedName("lng")
        public float lng;
        @SerializedName("coordTime")
        public long coordTime;
    }

    /**
     * deals is never assigned here, so it stays null unless other code fills it.
     */
    public static final class Pmp {
        @SerializedName("deals")
        public List<Deal> deals;
    }

    /**
     * One private-marketplace deal, with its own floor price kept as a long like
     * Position.bidFloor.
     */
    public static final class Deal {
        @SerializedName("id")
        public String dealId;
        @SerializedName("bidFloor")
        public long bidFloor;
    }

}
