/*
 * Static helpers that turn Kuaishou SDK ad data into the internal codes used when wrapping and
 * reporting native ads. KuaishouNativeLoader uses the type and interaction mappings when it wraps
 * ads, and KuaishouNativeAd uses the channel mapping, the image list and the cache lifetime.
 */
package ad.vendor.kuaishou;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public class KuaishouAdUtils {

    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes; KuaishouNativeAd.isValid compares an
     * ad's age against it.
     */
    public static long getCacheTimeout() {
        return 20 * 60 * 1000;
    }

    /**
     * 将快手素材类型映射为内部素材类型
     */
    public static int mapMaterialType(KsNativeAd nativeAd) {
        // A null ad maps to 0. SDK material type 2 or 3 maps to 1, type 1 or 8 maps to 2, and
        // every other type also falls through to 0.
        if (nativeAd == null) return 0;
        if (nativeAd.getMaterialType() == 2 || nativeAd.getMaterialType() == 3) {
            return 1;
        } else if (nativeAd.getMaterialType() == 1
                || nativeAd.getMaterialType() == 8) {
            return 2;
        }
        return 0;
    }

    /**
     * 将竞胜方名称映射为回传所用的渠道名
     */
    public static String mapChannelName(String winAdnName) {
        // Only three known winner names get a channel of their own; null, empty or any other name
        // reports as "other".
        String name = "other";
        if ("toutiao".equals(winAdnName)) {
            name = "chuanshanjia";
        } else if ("guangdiantong".equals(winAdnName)) {
            name = "guangdiantong";
        } else if ("baidu".equals(winAdnName)) {
            name = "baidu";
        }
        return name;
    }

    /**
     * 下载类广告返回12，其余返回10
     */
    public static int getInteractionTypeCode(KsNativeAd nativeAdResponse) {
        // Any interaction type other than 1, including unknown values, gets 10. A null response
        // throws here because it is not checked.
        int type = 10;
        if (nativeAdResponse.getInteractionType() == 1) {
            type = 12;
        }
        return type;
    }

    /**
     * 获取图片url
     */
    public static List<String> getImageUrls(KsNativeAd nativeAd) {
        List<KsImage> images = nativeAd.getImageList();
        if (images != null && !images.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (KsImage image : images) {
                list.add(image.getImageUrl());
            }
            return list;
        }
        // Returns null, not an empty list, when the SDK gives no images, so callers must check for
        // null.
        return null;
    }
}
