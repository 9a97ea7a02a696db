/*
 * Builds the JSON body of an ad bid request by extending BidRequestBase with device and network
 * details read from the running device. When an AdRequestBody is constructed, its field
 * initializers create a DeviceInfo2 and a NetworkInfo2, and each of those reads system and cache
 * values in its own field initializers, so every request carries a snapshot taken at construction
 * time. Gson maps each field to the key in its @SerializedName annotation. The constructor then
 * copies the slot's placeId into channelId.
 */
package app.ad.device;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.adreader.util.AppUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;

import java.util.UUID;

import ad.response.BidStrategy;
import ad.request.base.BidRequestBase;
import app.ads.loader.AdRequest;
import app.ad.core.AppContext;
import app.common.env.device.UserAgentUtil;

public class AdRequestBody extends BidRequestBase {
    @SerializedName("device")
    public DeviceInfo2 device = new DeviceInfo2();

    @SerializedName("network")
    public NetworkInfo2 network = new NetworkInfo2();

    /**
     * Random UUID with its hyphens stripped and lowercased, giving a 32-character hex string. It
     * is fixed for the life of this object and returned by getRequestId.
     */
    @SerializedName("requestId")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();

    @SerializedName("secure")
    public int secure = 0;

    @SerializedName("channelId")
    public String channelId;

    /**
     * Public static wrappers so the nested NetworkInfo2 field initializers can reach the private
     * detectors.
     */
    public static int getConnectionType() {return detectConnectionType();}

    public static int getOperatorType() {return detectOperatorType();}

    /**
     * super runs first, then the field initializers (device, network, requestId snapshots), and
     * only then channelId is assigned from placeId.
     */
    public AdRequestBody(@NonNull AdRequest apiSlot, @NonNull BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        channelId = apiSlot.placeId;
    }

    // Maps the current network type to the request's connection type code
    private static int detectConnectionType() {
        // Example: Wi-Fi yields 100 and Ethernet 101. Cellular generations map to their own digit
        // (4G gives 4). Any other type, including unknown, falls to 0.
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                return 101;

            case NETWORK_WIFI:
                return 100;

            case NETWORK_5G:
                return 5;

            case NETWORK_4G:
                return 4;

            case NETWORK_3G:
                return 3;

            case NETWORK_2G:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Checks three fixed substrings of the carrier name in order, and the first match wins, giving
     * 1, 3 or 2. An unmatched name gives 0. contains is called directly, so the cached name must
     * be non-null.
     */
    private static int detectOperatorType() {
        String carrierName = DeviceCache.getNetworkOperatorName();
        if (carrierName.contains("移动"))
            return 1;
        else if (carrierName.contains("联通"))
            return 3;
        else if (carrierName.contains("电信"))
            return 2;
        return 0;
    }

    /**
     * Returns the id fixed at construction, so every call on one request yields the same value.
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Snapshot of network state, filled from its field initializers each time an instance is
     * created. cellularId, mcc and mnc are never assigned here, so they stay null unless set by
     * other code.
     */
    public static class NetworkInfo2 {
        public NetworkInfo2() {

        }

        @SerializedName("cellularId")
        public String cellularId;

        @SerializedName("connectionType")
        public int connectionType = AdRequestBody.getConnectionType();

        @SerializedName("ip")
        public String ip = YYNet.getIp();

        /**
         * Boxed Doubles that default to 0.0, not null, so Gson always writes numeric lat and lon
         * values.
         */
        @SerializedName("lat")
        public Double lat = 0.0;

        @SerializedName("lon")
        public Double lon = 0.0;

        @SerializedName("mcc")
        public String mcc;

        @SerializedName("mnc")
        public String mnc;

        @SerializedName("operatorType")
        public int operatorType = AdRequestBody.getOperatorType();
    }

    /**
     * Snapshot of device identity and screen values taken when this object is created. imei and
     * mac are left null here.
     */
    public static class DeviceInfo2 {

        public DeviceInfo2() {
        }

        @SerializedName("imei")
        public String imei;

        @SerializedName("ua")
        public String ua = UserAgentUtil.getUa();

        @SerializedName("mac")
        public String mac;

        @SerializedName("androidId")
        public String androidId = Util.Device.getAndroidID();

        @SerializedName("deviceType")
        public int deviceType = 1;

        @SerializedName("oaid")
        public String oaid = AppContext.getOaid();

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("osType")
        public int osType = 1;

        @SerializedName("osVersion")
        public String osVersion = Build.VERSION.RELEASE;

        /**
         * Height and width are read by separate calls, so each is measured at the moment its own
         * initializer runs.
         */
        @SerializedName("screenHeight")
        public int screenHeight = YYScreenUtil.getHeight(AppContext.getContext());

        @SerializedName("screenWidth")
        public int screenWidth = YYScreenUtil.getWidth(AppContext.getContext());

        @SerializedName("vendor")
        public String vendor = Build.BRAND;

        /**
         * Both vendor and brand are filled from Build.BRAND, so the two keys always carry the same
         * value.
         */
        @SerializedName("brand")
        public String brand = Build.BRAND;

        @SerializedName("ppi")
        public int ppi = YYScreenUtil.getDisplayMetrics(AppContext.getContext()).densityDpi;

        @SerializedName("screenOrientation")
        public int screenOrientation = 1;

        @SerializedName("imsi")
        public String imsi = DeviceCache.getIMSI(AppContext.getContext());

        /**
         * MD5 of a fresh getAndroidID call, not of the androidId field, though both read the same
         * source.
         */
        @SerializedName("androididMd5")
        public String androididMd5 = YYUtils.md5(Util.Device.getAndroidID());

        /**
         * Reads the IMSI again instead of reusing the imsi field, then hashes it with the same md5
         * helper.
         */
        @SerializedName("imsiMd5")
        public String imsiMd5 = YYUtils.md5(DeviceCache.getIMSI(AppContext.getContext()));

        @SerializedName("bootMark")
        public String bootMark = Util.Device.getBootId();

        @SerializedName("updateMark")
        public String updateMark = AppUtil.getUpdateMark(AppContext.getContext());

    }
}
