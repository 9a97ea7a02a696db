/*
 * Builds the device block of the bid request by reading device and network state in field
 * initializers, so each value is a snapshot taken when the instance is created. Three identifiers,
 * IMEI, Android ID and MAC, are sent both raw and hashed by YYUtils.md5. Carrier and connection
 * type are converted to codes by the two helper methods, and the nested DeviceExt repeats several
 * of the same identifiers.
 */
package app.bid.request.device;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;

import app.ad.core.AppContext;
import app.sdk.base.util.UserAgentHelper;

public class DeviceInfo2 {

    @SerializedName("ua")
    public String ua = UserAgentHelper.getUa();
    @SerializedName("geo")
    public Geo geo = new Geo();
    @SerializedName("ip")
    public String ip = YYNet.getIp();
    /**
     * Fixed at 4; nothing about the device is consulted.
     */
    @SerializedName("devicetype")
    public int devicetype = 4;
    @SerializedName("os")
    public String os = "android";
    @SerializedName("osv")
    public String osv = Build.VERSION.RELEASE;
    @SerializedName("dpi")
    public String dpi = String.valueOf(Util.Size.getDPI());
    @SerializedName("density")
    public String density = String.valueOf(Util.Size.getDensity());
    /**
     * Fixed to "1"; the actual screen orientation is not read.
     */
    @SerializedName("orientation")
    public String orientation = "1";
    /**
     * Height and width are read once at construction and are not updated if the screen later
     * rotates.
     */
    @SerializedName("h")
    public int h = YYScreenUtil.getHeight(AppContext.getContext());
    @SerializedName("w")
    public int w = YYScreenUtil.getWidth(AppContext.getContext());
    /**
     * Instance methods can run here because neither reads a field of this object; initializers run
     * in declaration order.
     */
    @SerializedName("carrier")
    public String carrier = getCarrier();
    @SerializedName("connectiontype")
    public int connectiontype = getConnectionType();
    @SerializedName("did")
    public String did = DeviceCache.getIMEI(AppContext.getContext());
    /**
     * The IMEI is fetched again rather than reusing did, so the hash comes from a second call.
     */
    @SerializedName("didmd5")
    public String didmd5 = YYUtils.md5(DeviceCache.getIMEI(AppContext.getContext()));
    @SerializedName("dpid")
    public String dpid = Util.Device.getAndroidID();
    @SerializedName("dpidmd5")
    public String dpidmd5 = YYUtils.md5(Util.Device.getAndroidID());
    @SerializedName("mac")
    public String mac = DeviceCache.getMacAddress();
    @SerializedName("macmd5")
    public String macmd5 = YYUtils.md5(DeviceCache.getMacAddress());
    @SerializedName("make")
    public String make = Build.BRAND;
    @SerializedName("model")
    public String model = Build.MODEL;
    @SerializedName("ext")
    public DeviceExt ext = new DeviceExt();
    @SerializedName("bootmark")
    public String bootmark;
    @SerializedName("updatemark")
    public String updatemark;
    @SerializedName("boottime")
    public String boottime;
    @SerializedName("ppi")
    public String ppi;
    @SerializedName("osupdatetime")
    public String osupdatetime;
    @SerializedName("ifa")
    public String ifa;


    // Maps the operator name to its MCC+MNC code, "0" when unknown
    public String getCarrier() {
        // DeviceCache must return a non-null name, since contains is called on it directly during
        // field initialization.
        String carrierName = DeviceCache.getNetworkOperatorName();
        // Checks run top to bottom and the first match wins; for example, a name containing "电信"
        // fails the first two checks and returns "46003".
        if (carrierName.contains("移动"))
            return "46000";
        if (carrierName.contains("联通"))
            return "46001";
        if (carrierName.contains("电信"))
            return "46003";
        if (carrierName.contains("铁通"))
            return "46020";
        // Any name matching none of the four substrings, including an empty name, yields "0".
        return "0";
    }

    // Maps the network type to the bid request's connection type code
    public int getConnectionType() {
        // Starts at 0 so any network type without its own case falls to default and returns 0.
        int connectionType = 0;
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                connectionType = 1;
                break;
            case NETWORK_WIFI:
                connectionType = 2;
                break;
            // An unknown network maps to 3, kept distinct from the 0 returned for types outside
            // the switch; for example, NETWORK_4G maps to 6.
            case NETWORK_UNKNOWN:
                connectionType = 3;
                break;
            case NETWORK_2G:
                connectionType = 4;
                break;
            case NETWORK_3G:
                connectionType = 5;
                break;
            case NETWORK_4G:
                connectionType = 6;
                break;
            case NETWORK_5G:
                connectionType = 7;
                break;
            default:
                break;
        }
        return connectionType;
    }
}
