/*
 * Static helpers that turn fields of a Qumeng IMultiAdObject, or a channel string, into the labels
 * and codes the app uses, plus a fixed cache lifetime.
 */
package ad.provider.qumeng;

import com.qumeng.advlib.core.IMultiAdObject;

public class QumengAdUtils {
    public static String getInteractionText(IMultiAdObject addata) {
        if (addata == null) {
            return null;
        }
        // 1: landing page, 2: app download
        switch (addata.getInteractionType()) {
            case 1:
                return "查看详情";
            case 2:
                return "点击下载";
            default:
                return null;
        }
    }

    public static String mapChannelCode(String channelCode){
        // Matching is exact and case-sensitive; only "guangdiantong" is renamed (to "gdt"), and
        // null or any unlisted code becomes "other".
        if ("toutiao".equals(channelCode))return "toutiao";
        if ("baidu".equals(channelCode)) return "baidu";
        if ("guangdiantong".equals(channelCode)) return "gdt";
        if ("kuaishou".equals(channelCode)) return "kuaishou";
        return "other";
    }

    // 1: image material, 2: video material, 0: anything else
    public static int getMaterialTypeCode(IMultiAdObject addata){
        if (addata == null) return 0;
        // Raw values 1 and 2 both collapse to 1, and 4 and 9 both collapse to 2.
        switch (addata.getMaterialType()) {
            case 1:
            case 2:
                return 1;
            case 4:
            case 9:
                return  2;
            default:
                return 0;
        }
    }

    public static int getClickActionCode(IMultiAdObject ad) {
        // Interaction type 2 yields 12; every other type yields 10.
        if (ad.getInteractionType() == 2) {
            return 12;
        }
        return 10;
    }

    // 20 minutes
    public static long getCacheDurationMillis() {
        // 20 × 60 × 1000 = 1,200,000 ms.
        return 1200000L;
    }
}
