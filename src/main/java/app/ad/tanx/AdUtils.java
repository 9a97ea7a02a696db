/*
 * Stateless static helpers that turn SDK ad objects and request data into the plain ints, longs
 * and strings used elsewhere. Each helper either returns a fallback (0 or an empty string) or
 * catches its own exceptions, so none of them throws for a null feed ad, a missing bid or
 * unparsable data.
 */
package app.ad.tanx;

import android.text.TextUtils;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.BidDto;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.evveza.ad.bean.pendant.PendantBean;
import com.evveza.common.util.Util;

import java.util.Map;

public class AdUtils {

    /**
     * 返回物料类型
     */
    public static int getMaterialType(ITanxFeedAd adData) {
        // A null ad yields 0, the same value returned for an unrecognised ad type.
        if (adData == null) return 0;
        String logStr = "getAdMaterial: " + adData.getAdType();

        // Four ad-type codes are sorted into two buckets: 11 or 13 returns 2, 10 or 12 returns 1,
        // and any other code falls through to 0. For example, type 12 returns 1.
        if (adData.getAdType() == 11 || adData.getAdType() == 13) {
            return 2;
        } else if (adData.getAdType() == 10 || adData.getAdType() == 12) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 12 when the response is an app ad and 10 otherwise. There is no null check here, so
     * a null response throws.
     */
    public static int getGdtMaterialType(NativeUnifiedADData response) {
        if (response.isAppAd()) {
            return 12;
        }
        return 10;
    }

    /**
     * The literal is the receiver of equals, so a null cpName is safe and returns 2. A matching
     * name returns 4 when bidding and 1 when not; every other name returns 2 whatever isBidding
     * is.
     */
    public static int getBiddingSourceType(String cpName, boolean isBidding) {
        if ("guangdiantong".equals(cpName)) {
            if (isBidding) {
                return 4;
            } else {
                return 1;
            }
        }
        return 2;
    }


    /**
     * Reads the template height string from the bid info. A null ad or null bid info returns 0.
     */
    public static int getTemplateHeight(ITanxFeedAd adData) {
        if (adData == null) {
            return 0;
        }
        BidDto bidInfo = adData.getBidInfo();
        if (bidInfo == null) {
            return 0;
        }
        // Parse failures are caught. A value such as "abc", a null string or a number beyond int
        // range all return 0, while "320" returns 320.
        try {
            return Integer.parseInt(bidInfo.getTemplateHeight());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Mirror of getTemplateHeight for the width field, with the same 0 fallbacks for a null ad, a
     * null bid or a string that cannot be parsed.
     */
    public static int getTemplateWidth(ITanxFeedAd adData) {
        if (adData == null) {
            return 0;
        }
        BidDto bidInfo = adData.getBidInfo();
        if (bidInfo == null) {
            return 0;
        }

        try {
            return Integer.parseInt(bidInfo.getTemplateWidth());
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Fixed constant, not read from configuration. The call takes no arguments, so every caller
     * gets the same value.
     */
    public static long getCacheDuration() {
        return 72000000L;
    }

    /**
     * Converts the extra-info map into a PendantBean and returns its widget_info.url. An empty
     * map, a null bean, a missing widget_info or an empty url returns an empty string.
     */
    public static String getPendantText(Map<String, Object> extraInfo) {
        // The whole conversion sits inside the try, so a null map (NPE on isEmpty) or a failed
        // JSON mapping is swallowed and also ends in an empty string.
        try {
            if (!extraInfo.isEmpty()) {
                PendantBean pendantBean = Util.Gson.jsonToObjectByMapStr(extraInfo, PendantBean.class);
                if (pendantBean != null && pendantBean.widget_info != null && !TextUtils.isEmpty(pendantBean.widget_info.url)) {
                    return pendantBean.widget_info.url;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

}
