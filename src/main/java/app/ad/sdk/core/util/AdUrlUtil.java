package app.ad.sdk.core.util;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.ad.core.AppContext;

/**
 * Helpers of the API ad sources' requests and reports: whether the device has any id to be
 * asked for ads with, hashes for the id macros and request signatures, and the texts of the
 * download dialogs.
 */
public class AdUrlUtil {

    private static final Map<String, String> PERMISSION_DESC = new HashMap<>();

    static {
        PERMISSION_DESC.put("android.permission.INTERNET", "访问网络");
        PERMISSION_DESC.put("android.permission.ACCESS_NETWORK_STATE", "获取网络状态");
        PERMISSION_DESC.put("android.permission.ACCESS_WIFI_STATE", "获取WiFi状态");
        PERMISSION_DESC.put("android.permission.READ_PHONE_STATE", "读取手机状态和身份");
        PERMISSION_DESC.put("android.permission.CAMERA", "使用摄像头");
        PERMISSION_DESC.put("android.permission.RECORD_AUDIO", "录音");
        PERMISSION_DESC.put("android.permission.ACCESS_FINE_LOCATION", "获取精确位置");
        PERMISSION_DESC.put("android.permission.ACCESS_COARSE_LOCATION", "获取大致位置");
        PERMISSION_DESC.put("android.permission.READ_EXTERNAL_STORAGE", "读取存储空间");
        PERMISSION_DESC.put("android.permission.WRITE_EXTERNAL_STORAGE", "写入存储空间");
        PERMISSION_DESC.put("android.permission.READ_CONTACTS", "读取联系人");
        PERMISSION_DESC.put("android.permission.CALL_PHONE", "拨打电话");
        PERMISSION_DESC.put("android.permission.VIBRATE", "控制振动");
        PERMISSION_DESC.put("android.permission.REQUEST_INSTALL_PACKAGES", "安装应用");
    }

    /**
     * True when the device has neither an OAID, an IMEI nor a device id: the sources then ask for
     * no ads.
     */
    public static boolean isDeviceIdMissing() {
        return TextUtils.isEmpty(AppContext.getOaid())
                && TextUtils.isEmpty(AppContext.getImei())
                && TextUtils.isEmpty(AppContext.getDeviceId());
    }

    public static boolean lacksDeviceId() {
        return isDeviceIdMissing();
    }

    /**
     * Lower-case hex MD5 of the text; "" for an empty text.
     */
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lower-case hex HMAC of the data with the key, by the given algorithm (e.g. "HmacSHA256");
     * "" when the algorithm is unknown.
     */
    public static String hmac(String data, byte[] key, String algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * What an Android permission lets an app do, for the download dialog; the permission's own
     * name when it is not a known one.
     */
    public static String getPermissionDesc(String permission) {
        String desc = permission != null ? PERMISSION_DESC.get(permission) : null;
        return desc != null ? desc : permission;
    }

    public static String getString(Context context, int resId) {
        return context != null ? context.getString(resId) : "";
    }
}
