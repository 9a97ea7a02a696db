/*
 * Static helpers that turn fields of a rendered ad or request into integer codes and a slot check.
 */
package app.ad.platform;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import ad.render.api.response.RenderAdInfo;

public class NativeAdUtils {
  /**
   * 映射素材类型
   */
  public static int mapMaterialType(RenderAdInfo nativeAd) {
    // A null ad maps to 0, a material type of 2 stays 2, and any other value maps to 1; for
    // example, 3 becomes 1.
    if (nativeAd == null) return 0;
    if (nativeAd.getMaterialType() == 2) {
      return 2;
    }
    return 1;
  }

  /**
   * 判断是否为非YYDSP的广告位
   */
  public static boolean isNotYydspSlot(AdRequest adRequest) {
    // A null request, content item or slot config yields true. The result is false only when cp
    // equals the literal, and because equals is called on the literal, a null cp also gives true.
    if (adRequest != null) {
      AdContentItem adContentItem = adRequest.adContentItem;
      if (adContentItem != null) {
        AdSlotConfig adContent = adContentItem.adContent;
        if (adContent != null) {
          return !"yydsp".equals(adContent.cp);
        }
      }
    }
    return true;
  }

  /**
   * 映射创意样式
   */
  public static int mapBehaviorType(RenderAdInfo nativeAd) {
    // There is no null check here, so a null ad throws NullPointerException. The mapping is 13 to
    // 12, 11 to 11, 14 to 13 and 15 to 15; any other value, for example 12, maps to 10.
    if (nativeAd.getBehavior() == 13) {
      return 12;
    }
    if (nativeAd.getBehavior() == 11) {
      return 11;
    }
    if (nativeAd.getBehavior() == 14) {
      return 13;
    }
    if (nativeAd.getBehavior() == 15) {
      return 15;
    }
    return 10;
  }
}
