/*
 * Wraps one SDK reward express ad in the app's RewardAdView so the app's ad pipeline can show it,
 * check how old it is, and send bidding outcomes back to the SDK. showReward plays the video muted
 * and passes the SDK callbacks for show, click, close, error and reward to the base class
 * handlers: onAdExpose, onAdClick, onAdClose, onAdError and notifyReward. setAdStatus reports a
 * won bid and reportError reports a lost one, and both do so only when the ad carries bidding
 * info. The remaining lifecycle hooks hand this instance to AdTouchHelper. nativeAd, adSlot and
 * createTime come from the base class.
 */
package ad.tanx.reward;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.core.AppContext;
import ad.request.AdRequest;
import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdListener;
import ad.listener.RewardAdView;
import app.ad.tanx.AdUtils;
import ad.report2.BidReportBean;

public class TanxRewardAd extends RewardAdView<ITanxRewardExpressAd> {

    public TanxRewardAd(ITanxRewardExpressAd tanxRewardExpressAd, AdRequest adSlot) {
        super(tanxRewardExpressAd, adSlot);
    }

    @Override
    public int getSlotType() {
        // Returns 0 for every instance, whatever the request says.
        return 0;
    }

    @Override
    public int getPrice() {
        // Always 0 here; the loader puts the SDK bid price on the ad through setEcpm instead.
        return 0;
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded unconditionally, because the loader in this package builds the wrapper
        // only inside onLoaded; expiry is left to isValid.
        return true;
    }

    @Override
    public boolean isValid() {
        // Age is measured in milliseconds from createTime and compared strictly. For example, with
        // a cache duration of 1800000 an ad aged 1799999 is valid and one aged 1800000 is not.
        return (System.currentTimeMillis() - createTime) < AdUtils.getCacheDuration();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Releases the SDK ad before the base class cleanup runs. The null guard matches the one
        // in showReward.
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base class gets the activity and listener before the null check, so this runs even
        // when there is no SDK ad to show.
        super.showReward(activity, listener);
        if (null == nativeAd) {
            return;
        }
        try {
            VideoParam videoParam = new VideoParam();
            videoParam.mute = true;// 默认静音
            nativeAd.showAd(activity, videoParam);
            nativeAd.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {
                @Override
                public void onAdShow(ITanxRewardVideoAd ad) {
                    TanxRewardAd.this.onAdExpose();
                }

                @Override
                public void onExposureCommitSuccess(ITanxRewardVideoAd ad) {
                }

                @Override
                public void onAdClicked(TanxAdView tanxAdView, ITanxRewardVideoAd ad) {
                    TanxRewardAd.this.onAdClick();
                }

                @Override
                public void onClickCommitSuccess(ITanxRewardVideoAd ad) {

                }


                @Override
                public void onAdClose() {
                    // For the "rewardBrowse" style the reward is granted on close whether or not
                    // onRewardArrived fired. Because it runs before onAdClose is passed on,
                    // listeners see the reward first and the close second.
                    String interactionType = TanxRewardAd.this.adSlot.adContentItem.adContent.style;
                    if ("rewardBrowse".equals(interactionType)) {
                        notifyReward();
                    }
                    TanxRewardAd.this.onAdClose();
                }

                @Override
                public void onError(TanxError error) {
                    // Passes on the SDK's own code and message unchanged.
                    TanxRewardAd.this.onAdError(error.getCode(), error.getMessage());
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError(TanxPlayerError error) {
                }


                // The reward is granted only when isRewardValid is true.
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Map<String, Object> extraInfo) {
                    if (isRewardValid) {
                        TanxRewardAd.this.notifyReward();
                    }
                }

            });
        } catch (Exception e) {
            // Any exception while showing is printed and then swallowed; no error callback reaches
            // the listener from this path.
            e.printStackTrace();
        }

    }

    @Override
    public void setAdStatus(int ecpm) {
        // Reports a won bid. It marks the ad's bidding info as won, stores it on the ad, and
        // submits a one-item list through a new TanxSdk ad loader. The ecpm argument is not read,
        // and the result callback does nothing.
        if (null == nativeAd) {
            return;
        }
        TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
        if (biddingInfo == null) {
            //不参与竞价，无需回传
            return;
        }
        biddingInfo.setBidResult(true);//广告是否竞胜
        nativeAd.setBiddingResult(biddingInfo);
        List<ITanxRewardExpressAd> biddingResults = new ArrayList<>();
        biddingResults.add(nativeAd);
        TanxSdk.getSDKManager().createAdLoader(AppContext.getAppContext()).biddingResult(biddingResults, results -> {
        });
    }

    @Override
    public void reportError(int ecpm, int error, String adId, BidReportBean bidReportBean) {
        if (null == nativeAd) {
            return;
        }
        TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
        if (biddingInfo == null) {
            //不参与竞价，无需回传
            return;
        }
        //广告竞败回传
        biddingInfo.setBidResult(false);//广告是否竞胜
        biddingInfo.setWinPrice(ecpm);//竞败回传竞胜方最终出价
        nativeAd.setBiddingResult(biddingInfo);
        List<ITanxRewardExpressAd> biddingFailedList = new ArrayList<>();
        biddingFailedList.add(nativeAd);
        // The loss report goes through TanxCoreSdk's request loader, while the win report in
        // setAdStatus goes through TanxSdk's ad loader. Both use an empty result callback. For
        // example, ecpm 500 is sent as a win price of 500.
        TanxCoreSdk.getSDKManager().createRequestLoader(AppContext.getAppContext()).biddingResult(biddingFailedList, results -> {
        });
    }

    /**
     * Each of the four hooks below passes this ad to one AdTouchHelper method: trackExpose to
     * onAdDestroy, notifyAdShow to onAdStart, addView to onAdClicked together with the view, and
     * notifyAdPause to onAdPause.
     */
    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }


    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

}
