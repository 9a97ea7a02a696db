/*
 * Static helpers for the Honor SDK: one translates an ad's promotion purpose code into the app's
 * own codes, and the other checks whether the device runs a supported Honor Magic OS build.
 */
package app.ad.honor;

import android.os.Build;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

public final class HonorUtil {
    /**
     * 广告推广用途
     */
    public static int mapPromotionPurpose(PictureTextExpressAd ad) {
        // Codes 0, 1, 2, 3 and 103 become 12, 10, 11, 13 and 16; any other code gives 0.
        int sOriginPromotionPurpose = ad.getPromotionPurpose();
        if (sOriginPromotionPurpose == 0) {
            return 12;
        } else if (sOriginPromotionPurpose == 1) {
            return 10;
        } else if (sOriginPromotionPurpose == 2) {
            return 11;
        } else if (sOriginPromotionPurpose == 3) {
            return 13;
        } else if (sOriginPromotionPurpose == 103) {
            return 16;
        }
        return 0;
    }

    /**
     * 判断是否运行在Magic OS系统上
     */
    public static boolean isHonorMagicOs() {
        try {
            boolean isHonor = Build.MANUFACTURER.equalsIgnoreCase("HONOR");
            String magicOsVersion = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.build.version.magic");
            if (!isHonor || magicOsVersion == null) {
                return false;
            }
            // Accepted are MagicUI from MagicUI_4.0.0 and MagicOS from MagicOS_7.0.0, compared by
            // plain string order: MagicOS_8.0.0 passes, while MagicUI_3.1.0 and MagicOS_6.1 fail.
            if ((!magicOsVersion.startsWith("MagicUI")
                    || magicOsVersion.compareTo("MagicUI_4.0.0") < 0)
                    && !magicOsVersion.startsWith("MagicOS")) {
                return false;
            }
            if (!magicOsVersion.startsWith("MagicOS")
                    || magicOsVersion.compareTo("MagicOS_7.0.0") >= 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
