/*
 * Builds the JSON body of a bid request for one ad slot, with Gson taking each key from its
 * SerializedName annotation. The constructor copies the app id and the slot's place id, size and
 * bidding settings into one impression. Field initializers fill everything else when the object is
 * created, so app details, screen size, device identifiers and network state are read at that
 * moment. The random request id is fixed per instance and is what getRequestId returns. The static
 * helpers turn the network type and the operator name into the integer codes the request carries.
 */
package ad.request.bid;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ad.request.base.BidRequestBase;
import ad.response.BidStrategy;
import app.ads.core.AdSdk;
import app.ads.loader.AdRequest;
import app.ad.sdk.core.util.AdUrlUtil;
import com.elravo.sdk.util.DeviceUtil;
import app.ad.core.AppContext;

public class BidRequest extends BidRequestBase {

    @SerializedName("requestId")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    @SerializedName("apiVersion")
    public String apiVersion = "1.0.0";
    @SerializedName("app")
    public AppInfo2 app = new AppInfo2();
    @SerializedName("imp")
    public List<ImpSlot> imps = new ArrayList<>();
    @SerializedName("device")
    public DeviceInfo2 device = new DeviceInfo2();
    @SerializedName("timeout")
    public int timeout = 500;

    public BidRequest(@NonNull AdRequest apiSlot, @NonNull BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);

        app.appId = apiSlot.appId;

        // Exactly one impression is added per request.
        ImpSlot imp = new ImpSlot();
        imp.adUnitId = apiSlot.placeId;
        imp.adWidth = apiSlot.width;
        imp.adHeight = apiSlot.height;
        // A bidding slot is sent with bidType 1 and its floor. A non-bidding slot gets bidType 0,
        // and bidFloor stays at its int default of 0.
        if (apiSlot.bidding) {
            imp.bidType = 1;
            imp.bidFloor = apiSlot.bidFloor;
        } else {
            imp.bidType = 0;
        }
        imps.add(imp);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * App details are read through AdSdk's context when the object is created; appId is the only
     * field the BidRequest constructor sets.
     */
    public static class AppInfo2 {

        @SerializedName("appID")
        public String appId;
        @SerializedName("appName")
        public String appName = YYAppUtil.getAppName(AdSdk.getContext());
        @SerializedName("packageName")
        public String packageName = YYAppUtil.getPackageName(AdSdk.getContext());
        @SerializedName("appVersion")
        public String appVersion = YYAppUtil.getAppVersionName(AdSdk.getContext());
    }

    /**
     * Field initializers run in declaration order before the constructor body. Each Md5 field
     * hashes the result of calling the same DeviceUtil getter a second time. idfa is always sent
     * as an empty string.
     */
    public static class DeviceInfo2 {

        @SerializedName("deviceType")
        public int deviceType = 0;
        @SerializedName("os")
        public int os = 2;
        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;
        @SerializedName("adid")
        public String adid = DeviceUtil.getAdid();
        @SerializedName("adidMd5")
        public String adidMd5 = AdUrlUtil.md5(DeviceUtil.getAdid());
        @SerializedName("imei")
        public String imei = DeviceUtil.getImei();
        @SerializedName("imeiMd5")
        public String imeiMd5 = AdUrlUtil.md5(DeviceUtil.getImei());
        @SerializedName("oaid")
        public String oaid = DeviceUtil.getOaid();
        @SerializedName("oaidMd5")
        public String oaidMd5 = AdUrlUtil.md5(DeviceUtil.getOaid());
        @SerializedName("idfa")
        public String idfa = "";
        @SerializedName("mac")
        public String mac = DeviceUtil.getMac();
        @SerializedName("density")
        public float density = Util.Size.getDensity();
        @SerializedName("ppi")
        public int ppi = Util.Size.getDPI();
        @SerializedName("dvw")
        public int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());
        @SerializedName("dvh")
        public int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());
        @SerializedName("carrier")
        public int carrier = getCarrierType();
        @SerializedName("networkType")
        public int networkType = getNetworkType();
        @SerializedName("ip")
        public String ip = DeviceUtil.getIp();
        @SerializedName("ua")
        public String ua = DeviceUtil.getUa();
        @SerializedName("make")
        public String make = DeviceUtil.getUa();
        @SerializedName("model")
        public String model = Build.MODEL;
        @SerializedName("brand")
        public String brand = Build.BRAND;
        @SerializedName("bootMark")
        public String bootMark = DeviceUtil.getBootMark();
        @SerializedName("updateMark")
        public String updateMark = DeviceUtil.getUpdateMark();

        @SerializedName("caid")
        public CaidInfo caid = new CaidInfo();

        @SerializedName("verCodeOfCore")
        public String verCodeOfCore;
        @SerializedName("verCodeOfChannel")
        public String verCodeOfChannel;

        /**
         * verCodeOfCore and verCodeOfChannel stay null unless DeviceCache.isHuaWei() is true, and
         * by default Gson leaves null fields out of the JSON.
         */
        public DeviceInfo2() {
            if (DeviceCache.isHuaWei()) {
                verCodeOfCore = DeviceCache.getHMSCore(AppContext.getContext());
                verCodeOfChannel = DeviceCache.directGetAgVersionCode(AppContext.getContext());
            }
        }
    }

    /**
     * Every field starts as an empty string and nothing in this file assigns them, so the caid
     * object goes out with these values unless it is changed elsewhere.
     */
    public static class CaidInfo {

        @SerializedName("bootTimeInSec")
        public String bootTimeInSec = "";
        @SerializedName("countryCode")
        public String countryCode = "";
        @SerializedName("language")
        public String language = "";
        @SerializedName("deviceName")
        public String deviceName = "";
        @SerializedName("model")
        public String model = "";
        @SerializedName("systemVersion")
        public String systemVersion = "";
        @SerializedName("machine")
        public String machine = "";
        @SerializedName("carrierInfo")
        public String carrierInfo = "";
        @SerializedName("memory")
        public String memory = "";
        @SerializedName("disk")
        public String disk = "";
        @SerializedName("sysFileTime")
        public String sysFileTime = "";
        @SerializedName("timeZone")
        public String timeZone = "";
        @SerializedName("initTime")
        public String initTime = "";

        public CaidInfo() {
        }
    }

    /**
     * One impression: the ad unit, the requested size, the bid type and floor, and adCount, which
     * asks for one ad by default.
     */
    public static class ImpSlot {

        @SerializedName("adunitId")
        public String adUnitId;
        @SerializedName("bidType")
        public int bidType;
        @SerializedName("bidFloor")
        public int bidFloor;
        @SerializedName("adw")
        public int adWidth;
        @SerializedName("adh")
        public int adHeight;
        @SerializedName("adCount")
        public int adCount = 1;
    }

    /**
     * Used by DeviceInfo2's carrier initializer; it delegates to detectCarrierType.
     */
    public static int getCarrierType() {
        // 1移动 2联通 3电信 0其他
        return detectCarrierType();
    }

    /**
     * Used by DeviceInfo2's networkType initializer.
     */
    public static int getNetworkType() {
        return detectNetworkType();
    }

    /**
     * Maps Util.Network's type to the request code: 2G to 5G become 2 to 5, Wi-Fi becomes 6,
     * Ethernet becomes 1, and any other value becomes 0. Example: a Wi-Fi connection sends
     * networkType 6.
     */
    private static int detectNetworkType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_2G:
                return 2;
            case NETWORK_3G:
                return 3;
            case NETWORK_4G:
                return 4;
            case NETWORK_5G:
                return 5;
            case NETWORK_WIFI:
                return 6;
            case NETWORK_ETHERNET:
                return 1;
            default:
                return 0;

        }
    }


    /**
     * Matches the operator name by substring in the order of codes 1, 2 and 3. The first match
     * wins, and a name that contains none of them gives 0.
     */
    private static int detectCarrierType() {
        String name = com.evveza.common.cache.DeviceCache.getNetworkOperatorName();

        if (name.contains("移动")) {
            return 1;
        } else if (name.contains("联通")) {
            return 2;
        } else if (name.contains("电信")) {
            return 3;
        } else {
            return 0;
        }

    }

}
