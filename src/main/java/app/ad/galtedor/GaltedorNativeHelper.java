/*
 * Converts Galtedor NativeAdData fields into this app's button labels and action and type codes,
 * and supplies two fixed cache lifetimes in milliseconds.
 */
package app.ad.galtedor;

import android.text.TextUtils;

import com.galtedor.adsdk.nativ.NativeAdData;

/**
 * Static mapping helpers that turn Galtedor native ad data into this app's values.
 */
public class GaltedorNativeHelper {

    public static long getShortCacheDuration() {
        // 20 × 60 × 1000 = 1,200,000 ms, which is 20 minutes; the final 1000L makes the product a
        // long.
        return 20 * 60 * 1000L;
    }

    public static long getLongCacheDuration() {
        // 30 × 60 × 1000 = 1,800,000 ms.
        return 30 * 60 * 1000L;
    }

    /**
     * A non-empty action description from the SDK wins; otherwise download and open ads get fixed
     * labels and any other interact type returns null, so callers must handle null. The argument
     * is dereferenced and must be non-null.
     */
    public static String getButtonText(NativeAdData iNativeAdData) {
        if (!TextUtils.isEmpty(iNativeAdData.getActionDescription())) {
            return iNativeAdData.getActionDescription();
        } else {
            switch (iNativeAdData.getInteractType()) {
                case NativeAdData.INTERACT_TYPE_DOWNLOAD:
                    return "点击下载";
                case NativeAdData.INTERACT_TYPE_OPEN:
                    return "查看详情";
                default:
                    return null;
            }
        }
    }

    public static int getAdActionType(NativeAdData response) {
        // Starts at 10 and becomes 12 only for the download interact type, so open and every other
        // type return 10.
        int actionType = 10;
        if (response.getInteractType() == NativeAdData.INTERACT_TYPE_DOWNLOAD) { // 下载
            actionType = 12;
        } else if (response.getInteractType() == NativeAdData.INTERACT_TYPE_OPEN){ // 其他
            actionType = 10;
        }
        return actionType;
    }

    public static int getNativeTypeCode(NativeAdData nativeAdData) {
        // Null data, and any type other than image or video, map to 0; image maps to 1 and video
        // to 2.
        if (nativeAdData == null) return 0;
        if (nativeAdData.getNativeType() == NativeAdData.NATIVE_TYPE_IMAGE) {
            return 1;
        } else if (nativeAdData.getNativeType() == NativeAdData.NATIVE_TYPE_VIDEO) {
            return 2;
        }
        return 0;
    }
}
