// Stand-in for the Honor (hihonor) ad SDK: a picture-and-text express ad
package com.hihonor.adsdk.base.api.feed;

public interface PictureTextExpressAd {
    /** 0 download, 1 web page, 2 deep link, 3 mini program, 103 quick app. */
    int getPromotionPurpose();
}
