/*
 * Turns fields of a Domob native ad's material into the small integer codes used elsewhere,
 * reading the material through getNativeResponse on each call.
 */
package app.ad.domob;

import androidx.annotation.NonNull;

import com.domob.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.domob.sdk.platform.interfaces.nativead.DMNativeAd;

public class DomobMaterialUtil {

    // Material type 4 maps to kind 2, everything else to kind 1
    public static int getMaterialKind(@NonNull DMNativeAd nativeAdData) {
        // Only the ad is marked @NonNull; a null material would throw NullPointerException on the
        // next line.
        DMFeedMaterial feedMaterial = nativeAdData.getNativeResponse();
        if (feedMaterial.getMaterialType() == 4) {
            return 2;
        }
        return 1;
    }

    // Action types 3, 2 and 4 map to 11, 12 and 13; anything else to 10
    public static int getAdActionKind(@NonNull DMNativeAd nativeAdData) {
        DMFeedMaterial feedMaterial = nativeAdData.getNativeResponse();
        if (feedMaterial.getAdActionType() == 3) {
            return 11;
        }
        // Example: action type 2 fails the first test and returns 12; type 5 fails all three tests
        // and gives 10.
        if (feedMaterial.getAdActionType() == 2) {
            return 12;
        }
        if (feedMaterial.getAdActionType() == 4) {
            return 13;
        }
        return 10;
    }
}
