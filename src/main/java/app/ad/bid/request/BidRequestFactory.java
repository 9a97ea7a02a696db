/*
 * Builds a serialized protobuf bid request for one ad slot. buildRequestBytes assembles the
 * top-level request from one impression, an app section and a device section, each made by a
 * private static helper. The device section draws on device caches, network interfaces, screen
 * metrics and connectivity, and falls back to an empty device if any lookup throws. The class
 * keeps no state, and its only side effect is writing the request id back onto the slot.
 */
package app.ad.bid.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.adreader.util.DeviceMarkUtil;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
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

import app.ad.core.AppContext;
import ad.nativeutil.DeviceInfo2;
import ad.popup.AppListMatcher;
import app.ads.loader.AdRequest;

import ssp.standardpb.SSRtbBidding;

public class BidRequestFactory {

    /**
     * Maps each interface name to its IPv6 addresses that are not wildcard, link-local or
     * loopback, skipping interfaces that are down or virtual. Interfaces with an empty name or
     * with no qualifying address are left out, so the map can be empty but never holds an empty
     * list.
     */
    private static Map<String, List<String>> getIpv6AddressesByInterface() {
        Map<String, List<String>> ipv6Map = new HashMap<>();
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return ipv6Map;
        }
        // The null check guards against the platform call returning no enumeration at all.
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            boolean isUp;
            try {
                isUp = networkInterface.isUp();
            } catch (SocketException e) {
                e.printStackTrace();
                isUp = false;
            }
            if (isUp && !networkInterface.isVirtual()) {
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                List<String> addressList = new ArrayList<>();
                while (addresses != null && addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    // IPv4 addresses pass this filter but are then dropped by the instanceof check
                    // below.
                    boolean push = !inetAddress.isAnyLocalAddress() && !inetAddress.isLinkLocalAddress() && !inetAddress.isLoopbackAddress();
                    if (push) {
                        if (inetAddress instanceof Inet6Address) {
                            String addressValue = inetAddress.getHostAddress();
                            // Strips the scope suffix: for example, 2001:db8::1%wlan0 becomes
                            // 2001:db8::1. The index > 0 test leaves the string unchanged when
                            // there is no percent sign, because indexOf returns -1.
                            int index = addressValue.indexOf('%');
                            if (index > 0) {
                                addressValue = addressValue.substring(0, index);
                            }
                            addressList.add(addressValue);
                        }
                    }
                }
                String name = networkInterface.getName();
                if (!TextUtils.isEmpty(name) && !addressList.isEmpty()) {
                    ipv6Map.put(name, addressList);
                }
            }
        }
        return ipv6Map;
    }


    /**
     * The brand checks are not exclusive, so a later match overwrites an earlier one. The result
     * is an empty string when no brand matches or the lookup yields null or empty.
     */
    private static String getAgVersionCode() {
        String ag = "";
        if (DeviceCache.isOppo()) {
            ag = DeviceCache.getOppoAgVersionCode(AppContext.getContext());
        }
        if (DeviceCache.isVivo()) {
            ag = DeviceCache.getVivoAgVersionCode(AppContext.getContext());
        }
        if (DeviceCache.isHuaWei()) {
            ag = DeviceCache.directGetAgVersionCode(AppContext.getContext());
        }
        if (TextUtils.isEmpty(ag)) {
            return "";
        }
        return ag;
    }

    /**
     * The matched app list is attached only when the matcher returns a non-empty list. Otherwise
     * the app section carries just the name, package and version.
     */
    private static SSRtbBidding.BidRequest.App buildApp() {
        List<String> yj = AppListMatcher.getInstance().loadMatchedApps("yj");
        if (yj == null || yj.isEmpty()) {
            return SSRtbBidding.BidRequest.App.newBuilder()
                    .setAppName(YYAppUtil.getAppName(AppContext.getContext()))
                    .setPackageName(YYAppUtil.getPackageName(AppContext.getContext()))
                    .setVersion(YYAppUtil.getAppVersionName(AppContext.getContext()))
                    .build();
        } else {
            return SSRtbBidding.BidRequest.App.newBuilder()
                    .setAppName(YYAppUtil.getAppName(AppContext.getContext()))
                    .setPackageName(YYAppUtil.getPackageName(AppContext.getContext()))
                    .setVersion(YYAppUtil.getAppVersionName(AppContext.getContext()))
                    .addAllAppList(yj)
                    .build();
        }
    }

    /**
     * The single asset always has id "1" and takes its width and height from the slot.
     */
    private static SSRtbBidding.BidRequest.Imp.Asset buildAsset(AdRequest apiAdSlot) {
        return SSRtbBidding.BidRequest.Imp.Asset.newBuilder()
                .setId("1")
                .setWidth(apiAdSlot.width)
                .setHeight(apiAdSlot.height)
                .build();
    }

    /**
     * Checks the operator name for three substrings in a fixed order, so the first match wins: 1,
     * 2 or 3. A name that matches none gives 0.
     */
    private static int getCarrierType() {
        String networkOperator = DeviceCache.getNetworkOperatorName();
        if (networkOperator.contains("移动")) {
            return 1;
        } else if (networkOperator.contains("联通")) {
            return 2;
        } else if (networkOperator.contains("电信")) {
            return 3;
        }
        return 0;
    }

    /**
     * Fills every device field in one builder chain, sending both the raw device id and Android id
     * and their MD5 hashes. Any exception from any lookup discards all fields, so one failing
     * value blanks the whole section.
     */
    private static SSRtbBidding.BidRequest.Device buildDevice() {
        SSRtbBidding.BidRequest.Device res;
        try {
            res = SSRtbBidding.BidRequest.Device.newBuilder()
                    .setUa(DeviceInfo2.getUa())
                    .setIp(YYNet.getIp())
                    .setDeviceType(4)
                    .setMake(Build.BRAND)
                    .setModel(Build.MODEL)
                    .setImei(DeviceCache.getIMEI(AppContext.getContext()))
                    .setDeviceId(AppContext.getDeviceId())
                    .setDeviceIdMd5(YYUtils.md5(AppContext.getDeviceId()))
                    .setOs(1)
                    .setOsVersion(android.os.Build.VERSION.RELEASE)
                    .setCarrier(getCarrierType())
                    .setConnectionType(getConnectionType())
                    .setAndroidId(Util.Device.getAndroidID())
                    .setAndroidIdMd5(YYUtils.md5(Util.Device.getAndroidID()))
                    .setScreenWidth(YYScreenUtil.getWidth(AppContext.getContext()))
                    .setScreenHeight(YYScreenUtil.getHeight(AppContext.getContext()))
                    .setDensity(YYScreenUtil.getDisplayMetrics(AppContext.getContext()).density)
                    .setDensityDpi(YYScreenUtil.getDisplayMetrics(AppContext.getContext()).densityDpi)
                    .setOrientation(1)
                    .setGeo(buildGeo())
                    .setBootMark(Util.Device.getBootId())
                    .setUpdateMark(DeviceMarkUtil.getUpdateMark(AppContext.getContext()))
                    .setIpv6(getNetworkInterfacesJson()) // IPv6 addresses grouped by interface, as JSON
                    .setBrand(Build.BRAND)
                    .setHmsVersion(DeviceCache.getHMSCore(AppContext.getContext()))
                    .setAgVersion(getAgVersionCode())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to a Device with default values so the outer request can still be built
            // and serialized.
            res = SSRtbBidding.BidRequest.Device.newBuilder().build();
        }
        return res;
    }

    private static SSRtbBidding.BidRequest.Device.Geo buildGeo() {
        return SSRtbBidding.BidRequest.Device.Geo.newBuilder()
                .setLatitude(0.0)
                .setLatitude(0.0)
                .build();
    }

    /**
     * Serializes the interface map with Gson, for example {"wlan0":["2001:db8::1"]}. An empty map
     * gives {}, and any exception gives an empty string.
     */
    private static String getNetworkInterfacesJson() {
        try {
            Map<String, List<String>> map = getIpv6AddressesByInterface();
            Gson gson = new Gson();
            return gson.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The impression reuses the request id as its own id and takes its tag id and bid floor from
     * the slot, with exactly one asset.
     */
    private static SSRtbBidding.BidRequest.Imp buildImp(String requestId, AdRequest apiAdSlot) {
        return SSRtbBidding.BidRequest.Imp.newBuilder()
                .setId(requestId)
                .setTagId(apiAdSlot.placeId)
                .setBidType(1)
                .setSecure(0)
                .setBidFloor(apiAdSlot.bidFloor)
                .addAsset(buildAsset(apiAdSlot))
                .build();
    }

    /**
     * Maps the network type to a numeric code: 5G gives 7, 4G gives 6, 3G gives 5, 2G gives 4 and
     * Wi-Fi gives 2. Any other type gives 0.
     */
    private static int getConnectionType() {
        switch (Util.Network.getNetworkType()) {
            case NETWORK_5G:
                return 7;
            case NETWORK_4G:
                return 6;
            case NETWORK_3G:
                return 5;
            case NETWORK_2G:
                return 4;
            case NETWORK_WIFI:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Builds the full request and returns its protobuf bytes. Device lookups cannot throw out of
     * here because buildDevice catches them.
     */
    public static byte[] buildRequestBytes(String requestId, AdRequest apiAdSlot) {
        SSRtbBidding.BidRequest bidRequest = SSRtbBidding.BidRequest.newBuilder()
                .setId(requestId)
                .setVersion("1.6")
                .setTest(0)
                .addImp(buildImp(requestId, apiAdSlot))
                .setApp(buildApp())
                .setDevice(buildDevice())
                .build();
        // The request id is written back onto the slot only after the request is built. If
        // building throws, the slot keeps its previous extraString.
        apiAdSlot.extraString = requestId;
        return bidRequest.toByteArray();
    }
}
