/*
 * Helpers that JdNativeLoader applies to each loaded SDK item, giving its material type and the
 * value passed to setBehavior.
 */
package app.ad.jd.sdk;

import android.text.TextUtils;

import com.jd.ad.sdk.dl.addata.JADMaterialData;

public class JdAdUtil {
    public static int getAdType(JADMaterialData nativeResponse) {
        int type = 1;
        int specType = nativeResponse.getMediaSpecSetType();
        // The result is 2 only when a video URL exists and the spec set type is 10007 or 10008;
        // every other item gets 1.
        if (!TextUtils.isEmpty(nativeResponse.getVideoUrl()) && (specType == 10007 || specType == 10008)) {
            type = 2;
        }
        return type;
    }

    public static int getDefaultPrice(JADMaterialData nativeResponse) {
        return 10;
    }
}
