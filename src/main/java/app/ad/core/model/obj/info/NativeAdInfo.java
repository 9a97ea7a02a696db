/*
 * Native ad data with product fields: brand, author, deep-link, video and shake flags, sales,
 * coupon threshold and amount, and watch count.
 */
package app.ad.core.model.obj.info;

import app.ad.core.base.NativeAd2;

public interface NativeAdInfo extends NativeAd2 {
    String getBrandName();

    String getAuthorNickname();

    boolean isDeepLink();

    int getSellNum();

    int getCouponThreshold();

    boolean isVideoAd();

    int getWatchCount();

    String getAdDesc();

    boolean isShakeAd();

    String getProductName();

    int getCouponAmount();
}
