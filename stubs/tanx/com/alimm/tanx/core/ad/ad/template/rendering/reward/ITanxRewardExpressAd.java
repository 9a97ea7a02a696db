// Stand-in for the Tanx (Alimama) ad SDK: a reward express ad
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

public interface ITanxRewardExpressAd extends ITanxAd {
    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity, VideoParam videoParam);

    interface OnRewardAdListener {
        void onAdShow(ITanxRewardVideoAd ad);

        void onExposureCommitSuccess(ITanxRewardVideoAd ad);

        void onAdClicked(TanxAdView adView, ITanxRewardVideoAd ad);

        void onClickCommitSuccess(ITanxRewardVideoAd ad);

        void onAdClose();

        void onError(TanxError error);

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError(TanxPlayerError error);

        void onRewardArrived(boolean isRewardValid, int rewardType, Map<String, Object> extraInfo);
    }
}
