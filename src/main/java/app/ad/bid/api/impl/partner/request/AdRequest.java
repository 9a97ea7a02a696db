/*
 * Builds the body of a bid request to an ad partner as Gson-mapped fields. Constructing an
 * AdRequest first runs the base constructor, then the field initializers, which take app, device
 * and network snapshots at that moment. Last, it adds one slot entry whose ad type is derived from
 * the bid strategy's place. The carrier is read only after the user has accepted the agreement.
 * Each nested object is new for every request, so values such as IP and client time reflect the
 * moment of construction, not of sending.
 */
package app.ad.bid.api.impl.partner.request;

import android.os.Build;
import android.text.TextUtils;

import app.ad.core.AppContext;
import app.common.env.device.UserAgentUtil;
import ad.response.BidStrategy;
import ad.request.base.BidRequestBase;
import app.cache.UserSettings;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.ArrayList;
import java.util.Locale;

import common.annotation.bid.BidMarker;

/**
 * version and nonPersonalizedAd are fixed defaults. This class never sets clientAdRequestId, so it
 * stays null here.
 */
public class AdRequest extends BidRequestBase {

    /**
     * 版本号
     */
    @SerializedName("version")
    public String version = "3.4";

    /**
     * 广告请求列表
     */
    @SerializedName("multislot")
    public ArrayList<SlotRequest> multislot = new ArrayList<>();

    /**
     * The list can hold several slots, but this class adds exactly one per AdRequest.
     */
    public static class SlotRequest {
        /**
         * 广告编号
         */
        @SerializedName("slotid")
        public String slotId;

        /**
         * 广告请求类型
         */
        @SerializedName("adtype")
        public int adType;

        /**
         * 屏幕方向，默认为1
         */
        @SerializedName("orientation")
        public int orientation = 1;

        /**
         * 是否为测试请求
         */
        @SerializedName("test")
        public int test;

        /**
         * 广告总时长
         */
        @SerializedName("totalDuration")
        public int totalDuration;

        /**
         * orientation keeps its default of 1 and totalDuration stays 0; only the three given
         * values are set.
         */
        public SlotRequest(String slotId, int adType, int test) {
            this.slotId = slotId;
            this.adType = adType;
            this.test = test;
        }
    }

    /**
     * 应用信息
     */
    @SerializedName("app")
    public AppInfo2 app = new AppInfo2();

    /**
     * Identifies the host application. lang and country are constants, independent of the device
     * locale that DeviceInfo2 reports.
     */
    public static class AppInfo2 {
        /**
         * 版本号
         */
        @SerializedName("version")
        public String version;

        /**
         * 应用名称
         */
        @SerializedName("name")
        public String name;

        /**
         * 包名
         */
        @SerializedName("pkgname")
        public String pkgName;

        /**
         * 语言
         */
        @SerializedName("lang")
        public String lang;

        /**
         * 国家
         */
        @SerializedName("country")
        public String country;

        /**
         * All three lookups rely on AppContext.getContext() being available when the request is
         * built.
         */
        public AppInfo2() {
            version = YYAppUtil.getAppVersionName(AppContext.getContext());
            name = YYAppUtil.getAppName(AppContext.getContext());
            pkgName = YYAppUtil.getPackageName(AppContext.getContext());
            lang = "zh";
            country = "CN";
        }
    }

    /**
     * 设备信息
     */
    @SerializedName("device")
    public DeviceInfo2 device = new DeviceInfo2();

    /**
     * Device snapshot filled entirely in the constructor. Fields it skips stay null:
     * isTrackingEnabled when an OAID exists, and the three Huawei fields on other devices.
     */
    public static class DeviceInfo2 {
        /**
         * 操作系统
         */
        @SerializedName("os")
        public String os;

        /**
         * 操作系统版本号
         */
        @SerializedName("version")
        public String osVersion;

        /**
         * 厂商
         */
        @SerializedName("maker")
        public String maker;

        /**
         * 机型
         */
        @SerializedName("model")
        public String model;

        /**
         * 屏幕宽度（单位像素）
         */
        @SerializedName("width")
        public int width;

        /**
         * 屏幕高度（单位像素）
         */
        @SerializedName("height")
        public int height;

        /**
         * 设备dpi
         */
        @SerializedName("dpi")
        public int dpi;

        /**
         * 像素密度比
         */
        @SerializedName("pxratio")
        public float pxRatio;

        /**
         * imei
         */
        @SerializedName("imei")
        public String imei;

        /**
         * oaid
         */
        @SerializedName("oaid")
        public String oaid;

        /**
         * androidid
         */
        @SerializedName("androidid")
        public String androidId;

        /**
         * Google Advertising ID 是否追踪
         */
        @SerializedName("gaidTrackingEnabled")
        public String gaidTrackingEnabled;

        /**
         * Google Advertising ID
         */
        @SerializedName("gaid")
        public String gaid;

        /**
         * IP地址
         */
        @SerializedName("ip")
        public String ip;

        /**
         * 设备类型 4-手机, 5-平板电脑
         */
        @SerializedName("type")
        public int type;

        /**
         * 移动设备Web浏览器的系统标识符
         */
        @SerializedName("useragent")
        public String userAgent;

        /**
         * 语言
         */
        @SerializedName("language")
        public String language;

        /**
         * 是否OAID追踪，oaid为空时为"1"
         */
        @SerializedName("isTrackingEnabled")
        public String isTrackingEnabled;

        /**
         * AG Kit SDK VerCode
         */
        @SerializedName("verCodeOfAG")
        public String verCodeOfAG;

        /**
         * Huawei （HMS Core）SDK VerCode
         * 仅华为设备
         */
        @SerializedName("verCodeOfHms")
        public String verCodeOfHms;

        /**
         * EMUI 版本
         * 仅华为设备
         */
        @SerializedName("emuiVer")
        public String emuiVer;

        /**
         * 国家代码
         */
        @SerializedName("agCountryCode")
        public String agCountryCode;

        /**
         * Locale 返回的国家
         */
        @SerializedName("localeCountry")
        public String localeCountry;

        /**
         * 所属国家
         */
        @SerializedName("belongCountry")
        public String belongCountry;

        /**
         * 客户端时间，格式 yyyy-MM-dd HH:mm:ss.SSSZ
         */
        @SerializedName("clientTime")
        public String clientTime;

        /**
         * Each value is read once at construction. Screen metrics come from Util.Size, and
         * identifiers come from DeviceCache, AppContext and Util.Device.
         */
        public DeviceInfo2() {
            os = "Android";

            osVersion = Build.VERSION.RELEASE;

            maker = Build.MANUFACTURER;

            model = Build.MODEL;

            width = Util.Size.getScreenWidth();

            height = Util.Size.getScreenHeight();

            dpi = Util.Size.getDPI();

            pxRatio = Util.Size.getDensity();

            imei = DeviceCache.getIMEI(AppContext.getContext());

            oaid = AppContext.getOaid();

            androidId = Util.Device.getAndroidID();

            // Both values are constants and are not read from the device.
            gaidTrackingEnabled = "1";
            gaid = "";

            ip = YYNet.getIp();

            // For example, a device reported as a tablet sends 5, and any other device sends 4.
            type = Util.Device.isTablet() ? 5 : 4;

            userAgent = UserAgentUtil.getUa();

            language = Locale.getDefault().getLanguage();
            // Set only when no OAID is available; with an OAID present the field stays null.
            if (TextUtils.isEmpty(oaid)) {
                isTrackingEnabled = "1";
            }

            // These three are filled only on Huawei devices; elsewhere they stay null.
            if (DeviceCache.isHuaWei()) {
                verCodeOfAG = DeviceCache.directGetAgVersionCode(AppContext.getContext());
                verCodeOfHms = DeviceCache.getHMSCore(AppContext.getContext());
                emuiVer = Util.Device.getRomVersion("ro.build.version.emui");
            }

            // getISO3Country throws MissingResourceException when the locale's country has no
            // three-letter code. The catch lets construction continue with both fields null. When
            // it succeeds, both fields hold the same value.
            try {
                agCountryCode = Locale.getDefault().getISO3Country();
                localeCountry = Locale.getDefault().getISO3Country();
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Copied after the try block, so it is null whenever the lookup above failed.
            belongCountry = localeCountry;
            // Current time with milliseconds and a numeric zone offset, captured when the object
            // is created.
            clientTime = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSSZ");
        }
    }

    /**
     * 网络信息
     */
    @SerializedName("network")
    public NetworkInfo2 network = new NetworkInfo2();

    /**
     * Network type and carrier codes, translated from the utility's enum and operator numbers.
     */
    public static class NetworkInfo2 {
        /**
         * 网络类型 0：未知网络  1：有线网络  2：WIFI网络  4：2G网络
         * 5：3G网络  6：4G网络 7：5G网络
         */
        @SerializedName("type")
        public int type;

        /**
         * 运营商ID
         */
        @SerializedName("carrier")
        public int carrier;

        public NetworkInfo2() {
            Util.Network.NetworkType networkType = Util.Network.getNetworkType();
            // Maps the utility's enum onto the codes documented on type. For example, NETWORK_4G
            // becomes 6, and any value not listed falls to 0.
            switch (networkType) {
                case NETWORK_ETHERNET:
                    type = 1;
                    break;
                case NETWORK_WIFI:
                    type = 2;
                    break;
                case NETWORK_2G:
                    type = 4;
                    break;
                case NETWORK_3G:
                    type = 5;
                    break;
                case NETWORK_4G:
                    type = 6;
                    break;
                case NETWORK_5G:
                    type = 7;
                    break;
                default:
                    type = 0;
                    break;
            }

            // 未同意协议时不读取运营商，按未知处理
            int operation = UserSettings.INSTANCE.getAgreementAccepted() ?
                    Util.Network.getOperation(AppContext.getContext()) : -1;
            // Translates the operator number: -1, which includes the not-accepted case, becomes 0;
            // 1 becomes 2; 2 becomes 1; 3 stays 3. Any other number matches no branch and leaves
            // carrier at its default 0.
            if (operation == -1) {
                carrier = 0;
            } else if (operation == 1) {
                carrier = 2;
            } else if (operation == 2) {
                carrier = 1;
            } else if (operation == 3) {
                carrier = 3;
            }
        }
    }

    /**
     * 是否非个性化广告，默认为0
     */
    @SerializedName("nonPersonalizedAd")
    public int nonPersonalizedAd = 0;

    /**
     * 客户端广告请求ID
     */
    @SerializedName("clientAdRequestId")
    public String clientAdRequestId;

    /**
     * The base constructor runs first, then the field initializers, so multislot is already an
     * empty list before the slot is added.
     */
    public AdRequest(@NonNull app.ads.loader.AdRequest apiSlot, @BidMarker BidStrategy bridgeSlot) {
        super(apiSlot, bridgeSlot);
        int adType;
        // Derives the partner ad type from the strategy's place: place 1 gives 1, 6 gives 7, 4
        // gives 12, and any other place gives 3. For example, place 6 sends adtype 7.
        switch (bridgeSlot.place) {
            case 1: adType = 1; break;
            case 6: adType = 7; break;
            case 4: adType = 12; break;
            default: adType = 3; break;
        }
        // The placeId of apiSlot becomes the partner slot ID, and test is fixed at 0.
        multislot.add(new AdRequest.SlotRequest(apiSlot.placeId, adType, 0));
    }

    /**
     * Delegates to generateRequestId on every call; nothing is cached here.
     */
    @Override
    public String getRequestId() {
        return generateRequestId();
    }
}
