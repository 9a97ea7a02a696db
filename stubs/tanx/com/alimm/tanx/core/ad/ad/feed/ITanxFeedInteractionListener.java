// Stand-in for the Tanx (Alimama) ad SDK: what a bound feed ad reports
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxFeedInteractionListener {
    void onAdShow(ITanxFeedAd ad);

    void onExposureCommitSuccess(ITanxFeedAd ad);

    void onAdClicked(TanxAdView adView, ITanxFeedAd ad);

    void onClickCommitSuccess(ITanxFeedAd ad);

    void onAdClose();

    void onAdDislike();
}
