// Stand-in for the Honor (hihonor) ad SDK: what a picture-and-text (feed) load reports
package com.hihonor.adsdk.base.api.feed;

import java.util.List;

public interface PictureTextAdLoadListener {
    void onLoadSuccess(List<PictureTextExpressAd> ads);

    void onFailed(String errorCode, String errorMessage);
}
