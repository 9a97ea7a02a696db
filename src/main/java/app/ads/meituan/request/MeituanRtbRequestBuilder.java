/*
 * Builds the protobuf RtbRequest bytes for one ad slot. buildRequestBytes assembles app info,
 * device info with the identifiers that are available, a location holding the IP from YYNet and a
 * JSON map of IPv6 addresses, empty user info and a single ad slot, then stamps a random request
 * id. That id is also written into the AdRequest's extraString, which is the only state the class
 * changes. Every method is static and reads context through AppContext. Network and operator
 * values are looked up on each call, so a request reflects the device at the moment it is built.
 */
package app.ads.meituan.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.ad.MeituanRTB;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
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

import app.ads.loader.AdRequest;
import app.ad.core.AppContext;
import ad.nativeutil.DeviceInfo2;

public class MeituanRtbRequestBuilder {

    /**
     * Only a style of exactly "video" adds a Video block allowing AVI and MP4. Any other style,
     * including null, sends a template carrying just the place id. Either way the slot holds
     * exactly one template.
     */
    private static MeituanRTB.AdSlot buildAdSlot(AdRequest apiAdSlot) {
        MeituanRTB.TemplateInfo template = null;

        if ("video".equals(apiAdSlot.style)) {
            MeituanRTB.Video video = MeituanRTB.Video.newBuilder()
                    .addVideoType(MeituanRTB.VideoType.VT_AVI)
                    .addVideoType(MeituanRTB.VideoType.VT_MP4)
                    .build();
            template = MeituanRTB.TemplateInfo.newBuilder()
                    .setTemplateId(apiAdSlot.placeId)
                    .setVideo(video)
                    .build();
        } else {
            template = MeituanRTB.TemplateInfo.newBuilder()
                    .setTemplateId(apiAdSlot.placeId)
                    .build();
        }

        // siteId becomes the slot id through string concatenation, while placeId serves as the
        // template id. The floor is passed through unchanged and priced as CPM, and slotFlag is
        // always false.
        return MeituanRTB.AdSlot.newBuilder()
                .setSlotId(apiAdSlot.siteId+"")
                .setBidFloor(apiAdSlot.bidFloor)
                .setSlotFlag(false)
                .addTemplate(template)
                .setPriceType(MeituanRTB.PriceType.CPM_PRICE)
                .build();
    }

    /**
     * App name, package name and version name all come from the AppContext context.
     */
    private static MeituanRTB.App buildApp() {
        return MeituanRTB.App.newBuilder()
                .setAppName(YYAppUtil.getAppName(AppContext.getContext()))
                .setPackageName(YYAppUtil.getPackageName(AppContext.getContext()))
                .setAppVersion(YYAppUtil.getAppVersionName(AppContext.getContext()))
                .build();
    }

    /**
     * Maps each up, non-virtual interface name to its IPv6 addresses, leaving out unspecified,
     * link-local and loopback ones. If the interface list cannot be read, the empty map is
     * returned at once.
     */
    private static Map<String, List<String>> collectIpv6Addresses() {
        Map<String, List<String>> ipv6Map = new HashMap<>();
        Enumeration<NetworkInterface> networkInterfaceEnumeration;
        try {
            networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return ipv6Map;
        }

        while (networkInterfaceEnumeration != null && networkInterfaceEnumeration.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();

            boolean isUp = false;
            // When isUp throws, the interface is treated as down and skipped rather than ending
            // the scan.
            try {
                isUp = networkInterface.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
            }

            if (!isUp || networkInterface.isVirtual()) {
                continue;
            }

            Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
            List<String> ipv6List = new ArrayList<>();

            while (inetAddressEnumeration != null && inetAddressEnumeration.hasMoreElements()) {
                InetAddress inetAddress = inetAddressEnumeration.nextElement();

                if ((inetAddress instanceof Inet6Address)
                        && !inetAddress.isAnyLocalAddress()
                        && !inetAddress.isLinkLocalAddress()
                        && !inetAddress.isLoopbackAddress()) {

                    String address = inetAddress.getHostAddress();
                    // strip the scope id suffix
                    int index = address.indexOf('%');
                    // index > 0 strips only a real suffix: "2001:db8::1%wlan0" becomes
                    // "2001:db8::1", while -1 (no '%') leaves the address whole.
                    if (index > 0) {
                        address = address.substring(0, index);
                    }
                    ipv6List.add(address);
                }
            }

            String name = networkInterface.getName();
            // Interfaces with no name or no matching address are left out, so the map can be
            // empty.
            if (!TextUtils.isEmpty(name) && ipv6List.size() > 0) {
                ipv6Map.put(name, ipv6List);
            }
        }

        return ipv6Map;
    }

    /**
     * All three DeviceId entries are built up front, but each branch below adds only those whose
     * source is non-empty. The Android ID is added in every branch without a check.
     */
    private static MeituanRTB.Device buildDevice() {
        String imei = DeviceCache.getIMEI(AppContext.getContext());
        String oaid = AppContext.getOaid();

        MeituanRTB.DeviceId deviceIdImei = null;
        MeituanRTB.DeviceId deviceIdOaId = null;
        MeituanRTB.DeviceId deviceIdAid = null;

        deviceIdImei = MeituanRTB.DeviceId.newBuilder().setId(DeviceCache.getIMEI(AppContext.getContext()))
                .setType(MeituanRTB.DeviceIdType.IMEI)
                .setEncryptionType(MeituanRTB.EncryptionType.PLAINTEXT)
                .build();

        deviceIdOaId = MeituanRTB.DeviceId.newBuilder().setId(AppContext.getOaid())
                .setType(MeituanRTB.DeviceIdType.OAID)
                .setEncryptionType(MeituanRTB.EncryptionType.PLAINTEXT)
                .build();

        deviceIdAid = MeituanRTB.DeviceId.newBuilder().setId(Util.Device.getAndroidID())
                .setType(MeituanRTB.DeviceIdType.ANDROID_ID)
                .setEncryptionType(MeituanRTB.EncryptionType.PLAINTEXT)
                .build();

        MeituanRTB.Size screent_size = MeituanRTB.Size.newBuilder().setWidth(YYScreenUtil.getWidth(AppContext.getContext()))
                .setHeight(YYScreenUtil.getHeight(AppContext.getContext())).build();

        MeituanRTB.Device device;
        // Branches on which of IMEI and OAID are non-empty. Both gives IMEI, OAID and Android ID
        // in that order; OAID only gives OAID and Android ID; IMEI only gives IMEI and Android ID;
        // neither gives just the Android ID. All other fields are identical across the four
        // branches, so a new field must be added to each.
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(oaid)) {
            device = MeituanRTB.Device.newBuilder()
                    .addDeviceId(deviceIdImei)
                    .addDeviceId(deviceIdOaId)
                    .addDeviceId(deviceIdAid)
                    .setPlatformType(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperatorType(buildOperatorType())
                    .setNetworkType(buildNetworkType())
                    .setBrand(Build.BRAND)
                    .setModel(Build.MODEL)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(screent_size)
                    .setUserAgent(DeviceInfo2.getUa())
                    .build();

        } else if (TextUtils.isEmpty(imei) && !TextUtils.isEmpty(oaid)) {

            device = MeituanRTB.Device.newBuilder()
                    .addDeviceId(deviceIdOaId)
                    .addDeviceId(deviceIdAid)
                    .setPlatformType(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperatorType(buildOperatorType())
                    .setNetworkType(buildNetworkType())
                    .setBrand(Build.BRAND)
                    .setModel(Build.MODEL)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(screent_size)
                    .setUserAgent(DeviceInfo2.getUa())
                    .build();

        } else if (!TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid)) {

            device = MeituanRTB.Device.newBuilder()
                    .addDeviceId(deviceIdImei)
                    .addDeviceId(deviceIdAid)
                    .setPlatformType(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperatorType(buildOperatorType())
                    .setNetworkType(buildNetworkType())
                    .setBrand(Build.BRAND)
                    .setModel(Build.MODEL)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(screent_size)
                    .setUserAgent(DeviceInfo2.getUa())
                    .build();

        } else {

            device = MeituanRTB.Device.newBuilder()
                    .addDeviceId(deviceIdAid)
                    .setPlatformType(MeituanRTB.DevicePlatformType.DPT_ANDROID)
                    .setOperatorType(buildOperatorType())
                    .setNetworkType(buildNetworkType())
                    .setBrand(Build.BRAND)
                    .setModel(Build.MODEL)
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setDeviceType(1)
                    .setScreenSize(screent_size)
                    .setUserAgent(DeviceInfo2.getUa())
                    .build();

        }
        return device;
    }

    /**
     * Serializes the IPv6 map with Gson, for example {"wlan0":["2001:db8::1"]}. An empty map
     * yields "{}", and any exception yields an empty string, so the location is still built.
     */
    private static String getNetworkInfoJson() {
        try {
            Map<String, List<String>> networkInfo = collectIpv6Addresses();
            Gson gson = new Gson();
            return gson.toJson(networkInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The IPv6 field holds that JSON text, not a single address.
     */
    private static MeituanRTB.LocationInfo buildLocation() {
        return MeituanRTB.LocationInfo.newBuilder()
                .setIp(YYNet.getIp())
                .setIpv6(getNetworkInfoJson()).build();
    }

    /**
     * Any network type other than WiFi or 2G through 5G maps to NETWORK_UNKNOWN.
     */
    private static MeituanRTB.NetworkType buildNetworkType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                return MeituanRTB.NetworkType.NETWORK_WIFI;
            case NETWORK_5G:
                return MeituanRTB.NetworkType.NETWORK_5G;
            case NETWORK_4G:
                return MeituanRTB.NetworkType.NETWORK_4G;
            case NETWORK_3G:
                return MeituanRTB.NetworkType.NETWORK_3G;
            case NETWORK_2G:
                return MeituanRTB.NetworkType.NETWORK_2G;
            default:
                return MeituanRTB.NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * Checks the operator name for three substrings in order and returns on the first match, so a
     * name containing more than one resolves to the earliest. No match gives DOT_UNKNOWN.
     */
    private static MeituanRTB.DeviceOperatorType buildOperatorType() {
        String networkOperatorName = DeviceCache.getNetworkOperatorName();
        if (networkOperatorName.contains("移动")) {
            return MeituanRTB.DeviceOperatorType.DOT_MOBILE;
        } else if (networkOperatorName.contains("联通")) {
            return MeituanRTB.DeviceOperatorType.DOT_UNICOM;
        } else if (networkOperatorName.contains("电信")) {
            return MeituanRTB.DeviceOperatorType.DOT_TELECOM;
        } else {
            return MeituanRTB.DeviceOperatorType.DOT_UNKNOWN;
        }
    }

    public static byte[] buildRequestBytes(AdRequest apiAdSlot) {
        // User info is sent empty.
        MeituanRTB.UserInfo userInfo = MeituanRTB.UserInfo.newBuilder().build();

        MeituanRTB.RtbRequest rtbRequest = MeituanRTB.RtbRequest.newBuilder()
                .setApp(buildApp())
                .setMediaId("YOUR_MEDIA_ID")
                .setDevice(buildDevice())
                .setLocation(buildLocation())
                .setUser(userInfo)
                .addAdSlot(buildAdSlot(apiAdSlot))
                .setRequestFlag(true)
                .setToken("YOUR_TOKEN")
                .setRequestId(UUID.randomUUID().toString().replace("-", "").toLowerCase()+System.currentTimeMillis())
                .build();
        // Writes the id back onto the caller's AdRequest before serializing, so the slot carries
        // the id of the request actually sent. Calling again overwrites it.
        apiAdSlot.extraString = rtbRequest.getRequestId();
        return rtbRequest.toByteArray();
    }
}
