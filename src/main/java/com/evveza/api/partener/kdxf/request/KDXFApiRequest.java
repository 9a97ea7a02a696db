/*
 * Builds the JSON request body for one ad slot. The constructor copies size, placement id and
 * floor from an AdRequest into a single impression and picks the billing model. Field initializers
 * fill the app, user and device sections from app and device utilities at the moment the object is
 * built. Static helpers turn the platform network type and operator name into this request's
 * numeric codes, and gather IPv6 addresses per interface into a JSON string. The @SerializedName
 * annotations give the Gson key for each field, and a() returns the random request id.
 */
package com.evveza.api.partener.kdxf.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import app.ads.loader.AdRequest;
import com.miui.zeus.landingpage.sdk.nx4;
import ad.response.BidStrategy;
import com.miui.zeus.landingpage.sdk.tz0;
import com.miui.zeus.landingpage.sdk.vw5;
import adsdk.core.common.device.SystemInfo;
import com.evveza.api.partener.kdxf.appList.KdxfAppList;
import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;
import com.evveza.common.util.YYAppUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class KDXFApiRequest extends nx4 {
    public static final int SETTLE_TYPE_DEFAULT = 1;
    public static final int SETTLE_TYPE_ALT = 2;

    /**
     * 请求ID，针对请求生成的唯一随机ID
     */
    @SerializedName("id")
    public String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase();

    /**
     * 广告api版本
     * <p>
     * 示例: 3.2.8
     */
    @SerializedName("api_ver")
    public String apiVersion = "3.2.8";

    /**
     * 计费类型 参枚举值
     * <p>
     * 说明: 请求针对的计费模型
     */
    @SerializedName("settle_type")
    public int settleType = SETTLE_TYPE_DEFAULT;

    /**
     * 货币类型,请使用国际标准组织ISO-4217规定的3位字母代码. 且需和DSP约定投放支持的货币类型
     * <p>
     * 示例: ['CNY']
     */
    @SerializedName("cur")
    public List<String> currencies = new ArrayList<String>() {{
        // The currency list holds only "CNY".
        add("CNY");
    }};

    @SerializedName("imps")
    public List<ImpsDTO> imps = new ArrayList<ImpsDTO>() {{
        add(new ImpsDTO());
    }};

    /**
     * AppDTO, UserDTO and DeviceDTO read app and device state in their own field initializers, so
     * each value is captured once, when this request object is constructed.
     */
    @SerializedName("app")
    public AppDTO app = new AppDTO();

    @SerializedName("user")
    public UserDTO user = new UserDTO();

    @SerializedName("device")
    public DeviceDTO device = new DeviceDTO();

    public KDXFApiRequest(@NonNull AdRequest slot, @vw5 BidStrategy bridgeAdSlot) {
        super(slot, bridgeAdSlot);
        // slot.bidding selects the billing model: true sends SETTLE_TYPE_DEFAULT with no deal, false
        // sends SETTLE_TYPE_ALT with one private deal carrying slot.appId.
        this.settleType = slot.bidding ? SETTLE_TYPE_DEFAULT : SETTLE_TYPE_ALT;

        // Field initializers run after super(...) and before this body, so the single default
        // ImpsDTO already exists and index 0 is safe here.
        ImpsDTO impsDTO = imps.get(0);

        impsDTO.adWidth = slot.width;
        impsDTO.adHeight = slot.height;
        impsDTO.adUnitId = slot.placeId;
        // slot.bidFloor is divided by 100 to turn an integer amount into a decimal floor, e.g. 150
        // becomes 1.5.
        impsDTO.bidFloor = slot.bidFloor / 100.0;

        // The default PmpDTO holds one deal. Bidding slots drop the whole PmpDTO to null;
        // non-bidding slots fill that deal, so a bidFloor of 150 gives a deal floor of 1.5, equal
        // to the impression floor.
        PmpDTO pmpDTO = impsDTO.pmp;
        if (slot.bidding) {
            impsDTO.pmp = null;
        } else {
            PmpDTO.DealDTO dealDTO = pmpDTO.deals.get(0);
            dealDTO.dealId = slot.appId;
            dealDTO.bidFloor = slot.bidFloor / 100.0;
        }
    }

    public static int getNetworkTypeCode() {
        return getNetworkType();
    }

    public static int getCarrierTypeCode() {
        return getCarrierType();
    }

    public static int getDeviceTypeCode() {
        return getDeviceType();
    }

    public static String getAnonymousIp() {
        return getIpAddressesJson();
    }

    /**
     * Maps each usable interface name to its IPv6 addresses, excluding any-local, link-local and
     * loopback ones; the map is empty when enumeration fails or nothing qualifies.
     */
    private static Map<String, List<String>> collectIpv6Addresses() {
        Map<String, List<String>> ipv6Map = new HashMap<>();

        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            // A failure to list the interfaces yields an empty map instead of propagating the
            // exception.
            return ipv6Map;
        }

        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();

            // If isUp or isVirtual throws, isUsable stays false and that interface is skipped.
            boolean isUsable = false;
            try {
                isUsable = networkInterface.isUp()
                        && !networkInterface.isVirtual();// 过滤虚拟接口
            } catch (SocketException e) {
                e.printStackTrace();
            }

            if (!isUsable) {
                continue;
            }

            Enumeration<InetAddress> addrs = networkInterface.getInetAddresses();
            List<String> addresses = new ArrayList<>();
            while (addrs != null && addrs.hasMoreElements()) {
                InetAddress address = addrs.nextElement();
                if (!(address instanceof Inet6Address) // 要IPv6
                        || address.isAnyLocalAddress() // 不是０.0.0.0
                        || address.isLinkLocalAddress() // 不是 fe80:：/10
                        || address.isLoopbackAddress() // 不是127.0.0.1
                ) {
                    continue;
                }

                // 去掉地址后的 scope id，例如 %wlan0
                String hostAddr = address.getHostAddress();
                // The scope is cut only when '%' appears after the first character, e.g.
                // "2001:db8::1%wlan0" becomes "2001:db8::1"; an address without '%' is kept whole.
                int scopeIdIdx = hostAddr.indexOf('%');
                if (scopeIdIdx > 0) {
                    hostAddr = hostAddr.substring(0, scopeIdIdx);
                }
                addresses.add(hostAddr);
            }

            String ifaceName = networkInterface.getName();
            // Interfaces with a blank name or no qualifying address are left out, so the map never
            // holds an empty list.
            if (TextUtils.isEmpty(ifaceName) || addresses.isEmpty()) {
                continue;
            }

            ipv6Map.put(ifaceName, addresses);
        }

        return ipv6Map;
    }

    /**
     * 设备类型：手机返回0，平板返回1，其他返回0
     */
    private static int getDeviceType() {
        // The phone check runs first, so a device reported as both phone and tablet gets 0.
        if (Util.Device.isPhone()) return 0;
        if (Util.Device.isTablet()) return 1;
        return 0;
    }

    /**
     * JSON结构如下
     * {
     *   "ifaceName1": [
     *     "ipv6Address1",
     *     "ipv6Address2"
     *   ],
     *   "ifaceName2": [
     *     "ipv6Address1",
     *     "ipv6Address2"
     *   ]
     * }
     */
    private static String getIpAddressesJson() {
        try {
            // With no qualifying interface this serializes an empty map; any exception from
            // collection or serialization makes the method return "".
            return Util.Gson.toJson(collectIpv6Addresses());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static int getNetworkType() {
        // 网络类型  0-其他 1-以太网  2-wifi 3-蜂窝网 auto detect 4-2G 5-3G 6-4G 7-5G
        switch (Util.Network.getNetworkType()) {
            case NETWORK_ETHERNET:
                return 1;
            case NETWORK_WIFI:
                return 2;
            case NETWORK_2G:
                return 4;
            case NETWORK_3G:
                return 5;
            case NETWORK_4G:
                return 6;
            case NETWORK_5G:
                return 7;
            // Code 3 from the scheme above is never produced here; any type not matched in this
            // switch falls to 0.
            default:
                return 0;
        }
    }

    private static int getCarrierType() {
        // The checks run in the order 移动, 联通, 电信, so a name containing more than one of them
        // matches the first; a name with none gives 0.
        String networkOperatorName = DeviceCache.getNetworkOperatorName();

        if (networkOperatorName.contains("移动")) {
            // 运营商 移动
            return 1;
        }
        if (networkOperatorName.contains("联通")) {
            // 运营商 联通
            return 2;
        }
        if (networkOperatorName.contains("电信")) {
            // 运营商 电信
            return 3;
        }

        return 0;
    }

    @Override
    public String a() {
        // Returns requestId, generated per instance as a UUID with its hyphens removed and
        // lowercased, which gives 32 lowercase hex characters.
        return requestId;
    }

    /**
     * Package name, version name and app name are each read through tz0.getContext() when the
     * request is built.
     */
    public static class AppDTO {
        @SerializedName("bundle")
        public String bundle = YYAppUtil.getPackageName(tz0.getContext());

        @SerializedName("app_ver")
        public String appVersion = YYAppUtil.getAppVersionName(tz0.getContext());

        @SerializedName("app_name")
        public String appName = YYAppUtil.getAppName(tz0.getContext());
    }

    public static class UserDTO {
        /**
         * gender and age are fixed strings, not read from the device.
         */
        @SerializedName("gender")
        public String gender = "1100";
        @SerializedName("age")
        public String age = "1200";
        /**
         * vip is "1301" when tz0.x0() returns true and "1300" otherwise.
         */
        @SerializedName("vip")
        public String vipLevel = tz0.x0() ? "1301" : "1300";
        @SerializedName("keywords")
        public List<String> keywords = new ArrayList<String>() {{
            // Adds the 38 strings "1401" through "1438", both ends included.
            for (int i = 1401; i <= 1438; i++) {
                add("" + i);
            }
        }};
        /**
         * A new KdxfAppList is built for each request to supply applist.
         */
        @SerializedName("applist")
        public List<String> appList = new KdxfAppList().getAppList();
    }

    public static class DeviceDTO {
        @SerializedName("ua")
        public String userAgent = SystemInfo.getUa();

        @SerializedName("geo")
        public GeoDTO geo = new GeoDTO();

        @SerializedName("oaid")
        public String oaid = tz0.A();

        @SerializedName("imei")
        public String imei = DeviceCache.getIMEI(tz0.getContext());

        /**
         * imei_md5 hashes the result of a second DeviceCache.getIMEI call rather than the imei
         * field, and mac_md5 likewise reads the MAC address again.
         */
        @SerializedName("imei_md5")
        public String imeiMd5 = YYUtils.md5(DeviceCache.getIMEI(tz0.getContext()));

        @SerializedName("mac")
        public String mac = DeviceCache.getMacAddress();

        @SerializedName("mac_md5")
        public String macMd5 = YYUtils.md5(DeviceCache.getMacAddress());

        @SerializedName("adid")
        public String adid = Util.Device.getAndroidID();

        @SerializedName("dvw")
        public Integer screenWidth = ScreenUtils.getScreenWidth(tz0.getContext());

        @SerializedName("dvh")
        public Integer screenHeight = ScreenUtils.getScreenHeight(tz0.getContext());

        @SerializedName("make")
        public String make = Build.BRAND;

        @SerializedName("model")
        public String model = Build.MODEL;

        @SerializedName("os")
        public Integer os = 0; // 0-android 1-ios

        @SerializedName("osv")
        public String osVersion = Build.VERSION.RELEASE;

        /**
         * net, carrier and device_type use the static helpers above, so they follow those
         * mappings, with 0 for anything unmatched.
         */
        @SerializedName("net")
        public Integer net = getNetworkTypeCode();

        @SerializedName("carrier")
        public Integer carrier = getCarrierTypeCode();

        @SerializedName("language")
        public String language = Util.App.getCurrentLocale().getLanguage();

        @SerializedName("device_type")
        public Integer deviceType = getDeviceTypeCode();

        @SerializedName("ip")
        public String ip = YYNet.getIp();

        /**
         * anip holds the JSON map of interface names to IPv6 lists, or "" on failure, rather than
         * a single address.
         */
        @SerializedName("anip")
        public String anonymousIp = getAnonymousIp();

        public static class GeoDTO {
            @SerializedName("lat")
            public Double lat = 0.0;
            /**
             * lon copies lat at construction, so both are 0.0; lat must stay declared first
             * because lon's initializer reads it.
             */
            @SerializedName("lon")
            public Double lon = lat;
        }
    }

    /**
     * Starts with exactly one DealDTO that has an empty id and a 0.0 floor; the constructor either
     * fills that deal or discards the whole PmpDTO.
     */
    public static class PmpDTO {
        @SerializedName("deals")
        public List<DealDTO> deals = new ArrayList<DealDTO>() {{
            add(new DealDTO());
        }};

        public static class DealDTO {

            @SerializedName("id")
            public String dealId = "";

            @SerializedName("bidfloor")
            public Double bidFloor = 0.0D;
        }
    }

    /**
     * adUnitId, bidFloor, adWidth and adHeight start null and are set only by the KDXFApiRequest
     * constructor.
     */
    public static class ImpsDTO {

        @SerializedName("pmp")
        public PmpDTO pmp = new PmpDTO();

        @SerializedName("adunit_id")
        public String adUnitId;

        @SerializedName("bidfloor")
        public Double bidFloor;

        /**
         * dp_support_status 和 secure 说明
         *
         * 当 secure 字段为 1 或 2 时，dp_support_status 会被认为是空的。
         * 当 secure 字段为 3 时，dp_support_status 字段取决于以下条件：
         * - 在白包阶段或无通路情况下，dp_support_status 传 [2]。
         * - 在常规情况下，dp_support_status 传 [1, 2]。
         */
        @SerializedName("dp_support_status")
        public List<Integer> dpSupportStatus = new ArrayList<Integer>() {{
            add(1);
            add(2);
        }};

        @SerializedName("adw")
        public Integer adWidth;

        @SerializedName("adh")
        public Integer adHeight;

        /**
         * Value 3 is the case in the Javadoc above where dp_support_status is sent, here with the
         * regular [1, 2].
         */
        @SerializedName("secure")
        public Integer secure = 3;

        public static class ImpsActionDTO {
            @SerializedName("action_type")
            public Integer actionType = 2;

            @SerializedName("landing_type")
            public Integer landingType = 0;
        }
    }
}
