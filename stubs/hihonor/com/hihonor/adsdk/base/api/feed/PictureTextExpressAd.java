// Stand-in for the Honor (hihonor) ad SDK: a picture-and-text express ad
package com.hihonor.adsdk.base.api.feed;

import android.view.View;

import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

public interface PictureTextExpressAd {
    /** 0 download, 1 web page, 2 deep link, 3 mini program, 103 quick app. */
    int getPromotionPurpose();

    String getRequestId();

    long getEcpm();

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    void setAdListener(AdListener listener);

    /** The ad's view: it reports impression once on screen and click when tapped. */
    View getExpressAdView();

    void release();
}
