/*
 * Captures device, network and identifier values for a request, serialized by Gson. Every field is
 * filled by its initializer in declaration order when an instance is built, so each new object
 * reads the helpers again. Several initializers call AppContext.getContext(), so they depend on
 * that context being available at construction.
 */
package app.ad.model.request;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;

import app.ad.core.AppContext;
import app.common.env.device.UserAgentUtil;
import app.ad.sdk.core.util.AdUrlUtil;
import app.ad.sdk.core.util.OaidHelper;

public class DeviceInfo {

    /** UA */
    @SerializedName(value = "ua")
    public String userAgent = UserAgentUtil.getUa();

    /**
     * Fixed at 1 for every instance; nothing here reads the device to set it.
     */
    @SerializedName(value = "devicetype")
    public int deviceType = 1;

    /** 终端IP */
    @SerializedName(value = "ip")
    public String ip = YYNet.getIp();

    /** 设备厂商 */
    @SerializedName(value = "make")
    public String make = Util.Device.getManufacturer();

    /** 设备型号 */
    @SerializedName(value = "model")
    public String model = Util.Device.getModel();

    /** 操作系统 */
    @SerializedName(value = "os")
    public String os = "Android";

    /** 操作系统版本 */
    @SerializedName(value = "osv")
    public String osVersion = Util.Device.getVersionName();

    /** 手机屏幕高度 */
    @SerializedName(value = "h")
    public int height = YYScreenUtil.getHeight(AppContext.getContext());

    /** 手机屏幕宽度 */
    @SerializedName(value = "w")
    public int width = YYScreenUtil.getWidth(AppContext.getContext());

    /**
     * Fixed at 2 for every instance; it is not read from the current network.
     */
    @SerializedName(value = "connectiontype")
    public int connectionType = 2;

    /** 网络运营商 */
    @SerializedName(value = "carrier")
    public String carrier = DeviceCache.getNetworkOperatorName();

    /** 设备标识imeiMD5 */
    @SerializedName(value = "imei_md5")
    public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AppContext.getContext()));

    /**
     * Hashed with YYUtils.md5 like the IMEI, while the OAID below is hashed with AdUrlUtil.md5
     * instead.
     */
    @SerializedName(value = "androidid_md5")
    public String androidIdMd5 = YYUtils.md5(Util.Device.getAndroidID());

    @SerializedName(value = "oaid_md5")
    public String oaidMd5 = AdUrlUtil.md5(
            OaidHelper.getOaid()
    );

}
