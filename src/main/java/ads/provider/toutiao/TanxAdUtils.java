/*
 * Static helpers that read fields from TTAdSdk ad objects and turn them into the ints, strings and
 * URL lists the app uses. The numeric entries price and pro_type, read from an ad's media extra
 * info map, share one lenient parse: an Integer is taken as is, a String is parsed, and any other
 * type or an unparsable string gives the fallback. No state is kept.
 */
package ads.provider.toutiao;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TanxAdUtils {

    /**
     * A null ad gives 0, image modes 5, 15 and 166 give 2, and any other mode gives 1.
     */
    public static int getMaterialType(TTNativeAd nativeAd) {
        if (null == nativeAd) {
            return 0;
        }
        if (nativeAd.getImageMode() == 5
                || nativeAd.getImageMode() == 15
                || nativeAd.getImageMode() == 166) {
            return 2;
        }
        return AdTypeCodes.TYPE_1;
    }

    /**
     * Tests the bid object against five ad types in order and parses the price from the first
     * match's media extra info. Any other type, or null, gives 0.
     */
    public static int getBiddingPrice(TTClientBidding biddingAd) {
        if (biddingAd instanceof TTNativeAd) {
            return parsePrice(((TTNativeAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof CSJSplashAd) {
            return parsePrice(((CSJSplashAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof TTRewardVideoAd) {
            return parsePrice(((TTRewardVideoAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof TTFullScreenVideoAd) {
            return parsePrice(((TTFullScreenVideoAd) biddingAd).getMediaExtraInfo());
        } else if (biddingAd instanceof TTNativeExpressAd) {
            return parsePrice(((TTNativeExpressAd) biddingAd).getMediaExtraInfo());
        }
        return AdTypeCodes.TYPE_0;
    }

    /**
     * Example: Integer 350 or String "350" give 350. String "3.5" throws NumberFormatException,
     * which is caught and gives 0. A Long 350 is neither type and also gives 0, as do a null map
     * and a missing key.
     */
    private static int parsePrice(Map<String, Object> map) {
        if (null != map) {
            try {
                Object value = map.get("price");
                if (value instanceof Integer) {
                    return (Integer) value;
                } else if (value instanceof String) {
                    return Integer.parseInt(String.valueOf(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return AdTypeCodes.TYPE_0;
    }

    /**
     * A missing request_id comes back as the text null from String.valueOf.
     */
    public static String getRequestId(TTNativeAd nativeAd) {
        Object requestId = nativeAd.getMediaExtraInfo().get("request_id");
        try {
            return String.valueOf(requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The same constant 1200000 on every call, which is 20 minutes if read as milliseconds.
     */
    public static long getExpireTimeMillis() {
        return 1200000;
    }

    /**
     * Interaction type 4 maps to 12; every other type maps to 10.
     */
    public static int getInteractionAdType(TTNativeAd nativeAd) {
        if (nativeAd.getInteractionType() == 4) {
            return 12;
        }
        return 10;
    }

    /**
     * Returns null when the ad or its icon is null or the icon is not valid.
     */
    public static String getIconUrl(TTNativeAd nativeAd) {
        if (nativeAd != null && nativeAd.getIcon() != null) {
            TTImage ttImage = nativeAd.getIcon();
            if (ttImage != null && ttImage.isValid()) {
                return ttImage.getImageUrl();
            }
        }
        return null;
    }

    /**
     * Keeps every image URL in list order, valid or not.
     */
    public static List<String> getImageUrls(TTNativeAd nativeAd) {
        List<String> list = new ArrayList<>();
        for (TTImage image : nativeAd.getImageList()) {
            list.add(image.getImageUrl());
        }
        return list;
    }

    /**
     * Returns null, not an empty list, when the image list is null or empty. Otherwise it gives
     * the valid image URLs in order, with a valid video cover appended last, so the result can
     * still be empty.
     */
    public static List<String> getImageUrlsWithCover(TTNativeAd nativeAd) {
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            List<String> list = new ArrayList<>();
            for (TTImage image : nativeAd.getImageList()) {
                if (image != null && image.isValid()) {
                    list.add(image.getImageUrl());
                }
            }
            TTImage ttImage = nativeAd.getVideoCoverImage();
            if (ttImage != null && ttImage.isValid()) {
                list.add(ttImage.getImageUrl());
            }
            return list;
        }
        return null;
    }

    public static boolean hasStyleCategory(TTNativeAd nativeAd) {
        return nativeAd.getMediaExtraInfo().get("style_category") != null;
    }

    public static boolean isVideoImageMode(TTNativeAd nativeAd) {
        return nativeAd.getImageMode() == 166;
    }

    /**
     * Uses the same parse rules as parsePrice: "2" and "02" both count, while "two" or a Long 2
     * give false.
     */
    public static boolean isProTypeTwo(Map<String, Object> map) {
        if (null != map) {
            try {
                Object value = map.get("pro_type");
                if (value instanceof Integer) {
                    return (Integer) value == 2;
                } else if (value instanceof String) {
                    return Integer.parseInt(String.valueOf(value)) == 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Maps three recognised pool platform strings to short codes; null or any other value gives
     * null.
     */
    public static String getPlatformCode(String poolPlatform) {
        if ("baidu".equals(poolPlatform)) {
            return "bqt";
        } else if ("guangdiantong".equals(poolPlatform)) {
            return "ylh";
        } else if ("kuaishou".equals(poolPlatform)) {
            return "kuai";
        }
        return null;
    }
}
