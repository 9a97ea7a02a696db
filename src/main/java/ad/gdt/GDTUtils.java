/*
 * Static helpers that turn GDT native ad data and extra-info maps into the app's numeric codes and
 * strings. None of them keeps state. The map readers swallow exceptions and fall back to an empty
 * string, and getRequestId also consults AdManager's platform config.
 */
package ad.gdt;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.evveza.ad.bean.pendant.PendantBean;
import com.evveza.common.util.Util;

import java.util.Map;

import ad.manager.AdManager;

public class GDTUtils {

    /**
     * 腾讯广点通素材类型。
     */
    public static int getMaterialType(NativeUnifiedADData nativeUnifiedADData) {
        // Null data gives 0; pattern type 2 gives 2, pattern type 4 gives 1, and every other
        // pattern gives 0.
        if (nativeUnifiedADData == null) {
            return 0;
        }
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            return 2;
        } else if (nativeUnifiedADData.getAdPatternType() == 4) {
            return 1;
        }
        return 0;
    }

    public static int getAppAdTypeCode(NativeUnifiedADData nativeUnifiedADData) {
        // Returns 12 for app ads and 10 otherwise; the argument is dereferenced without a null
        // check.
        if (nativeUnifiedADData.isAppAd()) {
            return 12;
        } else {
            return 10;
        }
    }

    public static int getSourceCode(String cp, boolean isBidding) {
        // Calling equals on the literal lets a null cp fall through to 2; guangdiantong yields 4
        // when bidding and 1 otherwise.
        if ("guangdiantong".equals(cp)) {
            return isBidding ? 4 : 1;
        } else {
            return 2;
        }
    }

    public static String getWidgetText(Map<String, Object> bundle) {
        String buyerText = "";
        try {
            // The map is converted to a PendantBean and its widget_info.url is returned. Null or
            // empty maps, missing fields, an empty url or any conversion exception all leave the
            // empty string.
            if (bundle != null && !bundle.isEmpty()) {
                PendantBean pendantBean = Util.Gson.jsonToObjectByMapStr(bundle, PendantBean.class);
                if (pendantBean != null && pendantBean.widget_info != null && !TextUtils.isEmpty(pendantBean.widget_info.url)) {
                    buyerText = pendantBean.widget_info.url;
                }
            }
        } catch (Exception exception) {
        }
        return buyerText;
    }

    public static String getRequestId(Map<String, Object> bundle) {
        String requestId = "";
        try {
            if (bundle != null) {
                Object request_id = bundle.get("request_id");
                // Only a String request_id is taken; absent or differently typed values leave the
                // empty string.
                if (request_id instanceof String) {
                    requestId = ((String) request_id);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        if(AdManager.getInstance().getPlatConfig().isDebugLog()) {
            String sss = "获取广告请求Id: " + requestId;
        }

        return requestId;
    }

    public static boolean isBannerRatio(NativeUnifiedADData nativeUnifiedADData) {
        // 素材宽高比约为 20:3
        int pictureWidth = nativeUnifiedADData.getPictureWidth();
        int pictureHeight = nativeUnifiedADData.getPictureHeight();
        // Integer division compares the width's twentieth with the height's third, which gives
        // some tolerance. 640x96 gives 32 and 32, so true; 659x98 still gives 32 and 32; 1280x720
        // gives 64 against 240, so false. A zero width or height always returns false.
        if (pictureWidth != 0 && pictureHeight != 0) {
            if (pictureWidth / 20 == pictureHeight / 3) return true;
        }
        return false;
    }

}
