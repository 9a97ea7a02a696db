/*
 * Static helpers that turn a native ad's data into integer codes.
 */
package app.ad.ptg;

import com.torvalia.adsdk.lib.interf.NativeAdvertData;

public class NativeAdUtils {

    public static int getAdType(NativeAdvertData advertData, boolean isTemplate) {
        // A null ad always gives 1, even with isTemplate set; otherwise template mode forces 2.
        if (advertData != null && (advertData.getType() == 2 || isTemplate)) {
            return 2;
        }
        return 1;
    }

    public static int getActionCode(NativeAdvertData advertData) {
        // A null ad becomes 100, which matches neither branch and so yields 0; for example, action
        // 1 yields 10.
        int action = advertData != null ? advertData.getAction() : 100;
        return action == 0 ? 12 :
                (action == 1 ? 10 : 0);
    }
}
