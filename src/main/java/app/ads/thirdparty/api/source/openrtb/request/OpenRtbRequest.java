/*
 * Builds the JSON bid request for an OpenRTB-style endpoint as Gson-annotated fields. It holds one
 * impression for the placement, the app identity, device details, and empty geo and user blocks.
 * Device and app values are read from AppContext and the device caches when the nested objects are
 * constructed, so each new request captures the device state at that moment. The constructor fills
 * the single impression and the app block from the AdRequest and BidStrategy.
 */
package app.ads.thirdparty.api.source.openrtb.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import app.ad.core.AppContext;
import app.common.env.device.UserAgentUtil;
import ad.response.BidStrategy;
import app.ads.loader.AdRequest;
import ad.request.base.BidRequestBase;
import common.annotation.bid.BidMarker;

public class OpenRtbRequest extends BidRequestBase {

    @SerializedName("version")
    public String version = "1.1";

    @SerializedName("device")
    public DeviceInfo2 device = new DeviceInfo2();

    /**
     * The array has length one and its only slot stays null until the constructor stores the
     * impression at index 0.
     */
    @SerializedName("imp")
    public Impression[] imp = new Impression[1];

    /**
     * The geo and user blocks are created empty, and nothing in this class fills their fields.
     */
    @SerializedName("geo")
    public GeoInfo geo = new GeoInfo();

    @SerializedName("user")
    public UserInfo user = new UserInfo();

    @SerializedName("app")
    public AppInfo2 app;

    public OpenRtbRequest(@NonNull AdRequest apiSlot, @BidMarker BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // The bridge slot's request count is sent as the req_times field.
        this.imp[0] = new Impression(apiSlot.placeId, bridgeSlot.reqTimes);
        // The placement's placeId goes to the impression, and its appId goes to the app block as
        // pid.
        this.app = new AppInfo2(apiSlot.appId);
    }

    @Override
    public String getRequestId() {
        // Each call asks the base class's generateRequestId for an id; no id is stored in this
        // class.
        return this.generateRequestId();
    }


    /**
     * Width and height are never assigned here, so they stay at the int default 0 unless a caller
     * sets them.
     */
    public static class Impression {

        // 广告位 ID
        @SerializedName("positionid")
        public String positionId;

        // 请求次数
        @SerializedName("req_times")
        public int reqTimes;

        // 视图高度
        @SerializedName("h")
        public int height;

        // 视图宽度
        @SerializedName("w")
        public int width;

        public Impression(String positionId, int reqTimes) {
            this.positionId = positionId;
            this.reqTimes = reqTimes;
        }
    }

    // 媒体的信息
    public static class AppInfo2 {

        // 应用名称
        @SerializedName("name")
        public String appName = YYAppUtil.getAppName(AppContext.getContext());

        // 应用版本
        @SerializedName("appv")
        public String appVersion = YYAppUtil.getAppVersionName(AppContext.getContext());

        // 应用包名
        @SerializedName("bundle")
        public String bundleName = YYAppUtil.getPackageName(AppContext.getContext());

        // 应用ID
        @SerializedName("pid")
        public String pid;

        /**
         * Only pid is passed in; name, version and bundle come from field initializers that read
         * the application context.
         */
        public AppInfo2(String pid) {
            this.pid = pid;
        }
    }

    public static class UserInfo {

        // 用户ID
        @SerializedName("userid")
        public String userId;

        // 内容兴趣标签
        @SerializedName("tags")
        public String tags;

        // Client ID
        @SerializedName("cid")
        public String cid;
    }

    public static class GeoInfo {

        // 用户纬度
        @SerializedName("lat")
        public String lat;

        // 用户经度
        @SerializedName("lon")
        public String lon;
    }

    /**
     * Every field is filled by its initializer when an instance is created. IMEI, OAID, Android ID
     * and MAC are each sent both raw and as an MD5 digest, and each digest calls the same getter a
     * second time.
     */
    public static class DeviceInfo2 {

        // 设备类型
        @SerializedName("type")
        public String type = "4";

        // User-Agent
        @SerializedName("ua")
        public String ua = UserAgentUtil.getUa();

        // imei
        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(AppContext.getContext());

        // imei md5
        @SerializedName("imei_md5")
        public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(AppContext.getContext()));

        // oaid
        @SerializedName("oaid")
        public String oaid = AppContext.getOaid();

        // oaid md5
        @SerializedName("oaidmd5")
        public String oaidMd5 = YYUtils.md5(AppContext.getOaid());

        // ANDROID_ID
        @SerializedName("anid")
        public String anid = Util.Device.getAndroidID();

        // ANDROID_ID_MD5
        @SerializedName("anidmd5")
        public String anidMd5 = YYUtils.md5(Util.Device.getAndroidID());

        // 开机标识
        @SerializedName("boot_mark")
        public String bootMark;

        // 系统更新标识
        @SerializedName("update_mark")
        public String updateMark;

        // 应用商店版本
        @SerializedName("store_ver")
        public String storeVersion;

        // MAC 网卡地址
        @SerializedName("mac")
        public String mac = DeviceCache.getMacAddress();

        // MAC 网卡地址 MD5 值
        @SerializedName("macmd5")
        public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());

        // 手机品牌
        @SerializedName("brand")
        public String brand = android.os.Build.BRAND;

        // 手机型号
        @SerializedName("model")
        public String model = android.os.Build.MODEL;

        // android-1
        @SerializedName("os")
        public String os = "1";

        // OS 系统版本
        @SerializedName("osv")
        public String osVersion = android.os.Build.VERSION.RELEASE;

        // 0-Unknown,1-WiFi,2-2G,3-3G,4-4G, 5 - 5G
        @SerializedName("conntype")
        public int connectionType = connectionType();

        // 设备当前屏幕的宽度
        @SerializedName("sw")
        public int screenWidth = YYScreenUtil.getWidth(AppContext.getContext());

        // 设备当前屏幕的高度
        @SerializedName("sh")
        public int screenHeight = YYScreenUtil.getHeight(AppContext.getContext());

        // imsi
        @SerializedName("imsi")
        public String imsi = DeviceCache.getIMSI(AppContext.getContext());

        // 设备屏幕像素密度
        @SerializedName("den")
        public int density = (int) YYScreenUtil.getDisplayMetrics(AppContext.getContext()).density;

        // 设备制造⼚商
        @SerializedName("maker")
        public String maker = android.os.Build.HARDWARE;

        // 设备⽅向
        @SerializedName("ori")
        public int orientation = 1;

        // 运营商名称
        @SerializedName("mnc")
        public String mnc = DeviceCache.getNetworkOperatorName();

        // 运营商代码
        @SerializedName("mcc")
        public String mcc = "";

        // 是否支持 JS
        @SerializedName("js")
        public int jsSupport = 0;

        /**
         * Maps Util.Network's type to the conntype codes listed on the field; for example,
         * NETWORK_4G yields 4.
         */
        public static int connectionType() {
            int t = 0;
            switch (Util.Network.getNetworkType()) {
                case NETWORK_WIFI:
                    t = 1;
                    break;
                case NETWORK_2G:
                    t = 2;
                    break;
                case NETWORK_3G:
                    t = 3;
                    break;
                case NETWORK_4G:
                    t = 4;
                    break;
                case NETWORK_5G:
                    t = 5;
                    break;
                // Any other network type falls through this empty default and leaves t at 0.
                default:
            }
            return t;
        }
    }
}
