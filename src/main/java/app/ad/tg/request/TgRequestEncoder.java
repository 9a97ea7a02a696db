/*
 * Serializes an ad slot and a snapshot of the current device into a TgSsp protobuf request and
 * returns its bytes. encode is the only public entry. It combines buildSource's result for the
 * AdRequest with buildDevice's result in one Request, then calls toByteArray. buildDevice reads
 * IP, device id, Android ID, build and screen data live on each call. It turns network and
 * operator state into small integer codes through the two private helpers.
 */
package app.ad.tg.request;

import android.os.Build;

import com.jd.tg.rmp.pubs.TgSsp;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.cache.DeviceCache;
import com.evveza.common.net.YYNet;
import com.evveza.common.util.Util;

import app.ads.core.AdSdk;
import app.ads.loader.AdRequest;
import app.ad.core.AppContext;

public class TgRequestEncoder {
    private static TgSsp.Request.Device buildDevice() {

        if (AdSdk.Debug.enabled) {
            String deviceInfo = ""
                    + YYNet.getIp()
                    + "\nIdentifier:" + AppContext.getDeviceId()
                    + "\nDeiviceId:" + AppContext.getDeviceId()
                    + "\nBrand:" + Build.BRAND
                    + "\nModel:" + Build.MODEL + "" + Build.VERSION.RELEASE
                    + "\nNetwork:" + getNetworkType()
                    + "\nOperator:" + getOperatorType()
                    + "\nWidth:" + YYScreenUtil.getWidth(AppContext.getContext())
                    + "\nsetHeight:" + YYScreenUtil.getHeight(AppContext.getContext())
                    + "\nPixelRatio:" + YYScreenUtil.getDisplayMetrics(AppContext.getContext()).densityDpi;
        }

        // The AppContext device id is passed to two separate builder setters, and the OS name is
        // the literal "Android".
        return TgSsp.Request.Device.newBuilder()
                .A(YYNet.getIp())
                .z(TgSsp.IdentifierType.OAID)
                .x(AppContext.getDeviceId())
                .r(AppContext.getDeviceId())
                .l(Util.Device.getAndroidID())
                .t(0)
                .n(Build.BRAND)
                .C(Build.MODEL)
                .J("Android")
                .L(Build.VERSION.RELEASE)
                .E(getNetworkType())
                .H(getOperatorType())
                .P(YYScreenUtil.getWidth(AppContext.getContext()))
                .w(YYScreenUtil.getHeight(AppContext.getContext()))
                .N(YYScreenUtil.getDisplayMetrics(AppContext.getContext()).densityDpi)
                .I(1)
                .build();
    }

    private static int getOperatorType() {
        // Returns the code of the first branch whose substring appears in the operator name, tried
        // in the order 1, 2, 3, or 0 if none matches.
        int type = 0;
        String subscriberId = DeviceCache.getNetworkOperatorName();
        if (subscriberId.contains("")) {
            type = 1;
        } else if (subscriberId.contains("")) {
            type = 2;
        } else if (subscriberId.contains("")) {
            type = 3;
        }
        return type;
    }

    private static int getNetworkType() {
        // Maps the Util network enum to a number: WiFi is 1, 2G through 5G are 2 through 5 (so 4G
        // gives 4), and any other value is 0.
        int type = 0;
        switch (Util.Network.getNetworkType()) {
            case NETWORK_WIFI:
                type = 1;
                break;
            case NETWORK_5G:
                type = 5;
                break;
            case NETWORK_4G:
                type = 4;
                break;
            case NETWORK_3G:
                type = 3;
                break;
            case NETWORK_2G:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    public static byte[] encode(AdRequest apiAdSlot) {
        TgSsp.Request.Source source = buildSource(apiAdSlot);
        TgSsp.Request.Device device = buildDevice();

        TgSsp.Request request = TgSsp.Request.newBuilder()
                .qp(source)
                .qn(device)
                .build();

        // toByteArray produces the protobuf wire encoding of the assembled request.
        return request.toByteArray();
    }

    private static TgSsp.Request.Source buildSource(AdRequest apiSlot) {
        // Site id 1 always gets the constants 1080 and 1920 and a false-to-true flip on the last
        // setter. Other sites pass the slot's own width and height with false. Both branches send
        // siteId as a decimal string and true to the third setter.
        if (apiSlot.siteId == 1) {
            return TgSsp.Request.Source.newBuilder()
                    .qt(apiSlot.placeId)
                    .qp(apiSlot.siteId + "")
                    .qs(true)
                    .qv(1080)
                    .qo(1920)
                    .qr(true)
                    .build();
        } else {
            return TgSsp.Request.Source.newBuilder()
                    .qt(apiSlot.placeId)
                    .qp(apiSlot.siteId + "")
                    .qs(true)
                    .qv(apiSlot.width)
                    .qo(apiSlot.height)
                    .qr(false)
                    .build();
        }
    }
}
