/*
 * Adapts a loaded RewardAd to the RewardAdView and RewardAdCallback contract used by the mediation
 * layer. Most getters defer to the superclass when NativeAdUtils.isNotYydspSlot(adSlot) is true.
 * Otherwise they read from the wrapped ad, or from the request content, and return fixed fallbacks
 * when the ad is null. showReward installs a listener that routes the ad's error, close, reward,
 * click and exposure events into this object's callback methods, then shows the ad. Bidding
 * outcomes go back to the ad through setAdStatus and reportError.
 */
package app.ads.mediation.platform.direct.reward.bidding;

import android.app.Activity;
import android.view.View;

import app.ads.core.AdSdk;
import app.ad.reward.RewardAd;
import app.ads.dsp.sdk.ad.reward.RewardAdListener;
import app.ad.core.AdTouchHelper;
import ad.listener.RewardAdCallback;
import ad.listener.RewardAdView;
import app.ad.platform.NativeAdUtils;
import ad.report2.BidReportBean;

public class BiddingNativeAd extends RewardAdView<RewardAd> implements RewardAdCallback {

    public BiddingNativeAd(RewardAd nativeAd, ad.request.AdRequest adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public String getAppId() {
        // Slots for which isNotYydspSlot is true use the base app id. Other slots use the wrapped
        // ad's id, or an empty string when there is no ad.
        if (NativeAdUtils.isNotYydspSlot(adSlot)) {
            return super.getAppId();
        }

        if (nativeAd == null)
            return "";

        return nativeAd.getAppId();
    }

    @Override
    public String getSdkName() {
        if (NativeAdUtils.isNotYydspSlot(adSlot)) {
            return super.getSdkName();
        }

        // The name comes from the request's content cp, not from the ad. Each level is
        // null-checked, so a missing adContentItem or adContent yields an empty string.
        if (adSlot.adContentItem != null && adSlot.adContentItem.adContent != null) {
            return adSlot.adContentItem.adContent.cp;
        }

        return "";
    }

    @Override
    public boolean isCached() {
        if (nativeAd == null)
            return false;

        // Caching is looked up with two ids: this view's slot id and the wrapped ad's own slot id.
        return AdSdk.getApiManager().isAdCached(getSlotId(), nativeAd.getSlotId());
    }

    @Override
    public int getChannelType() {
        if (NativeAdUtils.isNotYydspSlot(adSlot)) {
            return super.getChannelType();
        }

        // With no wrapped ad the channel type falls back to 100; otherwise the ad's priority is
        // used.
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getPriority();
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public int getWinPrice() {
        if (NativeAdUtils.isNotYydspSlot(adSlot)) {
            return super.getWinPrice();
        }

        // The same null fallback of 100 applies to the win price.
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getWinPrice();
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isBiddingWin() {
        if (NativeAdUtils.isNotYydspSlot(adSlot)) {
            return super.isBiddingWin();
        }

        // A null ad counts as a bidding win here, while isValid treats a null ad as invalid.
        if (nativeAd == null) {
            return true;
        }
        return nativeAd.isBiddingWin();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public boolean isDestroyed() {
        if (nativeAd == null)
            return false;

        // The destroyed state is keyed on this view's slot id only. The wrapped ad is checked just
        // for null, which reports false.
        return AdSdk.getApiManager().isSlotDestroyed(getSlotId());
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public void setAdStatus(int status) {
        if (nativeAd == null) {
            return;
        }

        // Any status value is passed to the ad as a bidding success notice.
        nativeAd.notifyBiddingSuccess(status);
    }

    @Override
    public String getAdSourceName() {
        if (NativeAdUtils.isNotYydspSlot(adSlot)) {
            return super.getAdSourceName();
        }

        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDspName();
    }

    @Override
    public void reportError(int errorCode, int type, String adSourceId, BidReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Type 2 is passed through as 2, and every other type is sent as 1. For example, type 0 or
        // 3 gives notifyLose(errorCode, 1, adSourceId).
        if (type == 2) {
            nativeAd.notifyLose(errorCode, 2, adSourceId);
        } else {
            nativeAd.notifyLose(errorCode, 1, adSourceId);
        }
    }

    @Override
    public void showReward(Activity context, ad.listener.RewardAdListener listener) {
        // The base show runs first. The listener must be set before showAd so that events raised
        // while showing reach this view.
        super.showReward(context, listener);
        if (nativeAd == null) {
            return;
        }

        // Only error, close, reward, click and exposure are forwarded. Video progress, pause,
        // play, cache, skip, end and download events are dropped.
        nativeAd.setAdListener(new RewardAdListener() {
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onAdError(int code, String msg) {
                BiddingNativeAd.this.onAdError(code, msg);
            }

            @Override
            public void onAdClose() {
                BiddingNativeAd.this.onAdClose();
            }

            @Override
            public void onReward() {
                // The reward event is delivered through notifyReward rather than a method with the
                // same name.
                notifyReward();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onAdClick() {
                BiddingNativeAd.this.onAdClick();
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onAdExposed() {
                // Exposure from the ad maps onto this view's onAdExpose.
                onAdExpose();
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdEnd() {
            }
        });

        nativeAd.showAd();
    }

    @Override
    public void trackExpose() {
        AdTouchHelper.onAdDestroy(this);
    }

    @Override
    public void addView(View view) {
        AdTouchHelper.onAdClicked(this, view);
    }

    @Override
    public void notifyAdShow() {
        AdTouchHelper.onAdStart(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void notifyAdPause() {
        AdTouchHelper.onAdPause(this);
    }

}
