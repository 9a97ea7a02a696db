/*
 * Extra device identifiers for the bid request, each read when an instance is created: IMEI,
 * Android ID, MAC address, OAID, device brand and the app's version name. gid, ipv6, mac4 and mac3
 * are never assigned here and stay null unless set elsewhere.
 */
package app.bid.request.device;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import app.ad.core.AppContext;

public class DeviceExt {

    @SerializedName("imei")
    public String imei = DeviceCache.getIMEI(AppContext.getContext());
    @SerializedName("androidid")
    public String androidid = Util.Device.getAndroidID();
    @SerializedName("mac")
    public String mac = DeviceCache.getMacAddress();
    @SerializedName("oaid")
    public String oaid = AppContext.getOaid();
    @SerializedName("gid")
    public String gid;
    @SerializedName("ipv6")
    public String ipv6;
    @SerializedName("brand")
    public String brand = Build.BRAND;
    @SerializedName("ver")
    public String ver = YYAppUtil.getAppVersionName(AppContext.getContext());
    @SerializedName("mac4")
    public String mac4;
    @SerializedName("mac3")
    public String mac3;

}
