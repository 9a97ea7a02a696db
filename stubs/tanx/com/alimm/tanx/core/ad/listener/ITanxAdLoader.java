// Stand-in for the Tanx (Alimama) ad SDK: loads ads and answers through the listener
package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxAdLoader {
    void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeoutMillis);

    void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedAd> listener, long timeoutMillis);

    void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashAd> listener, long timeoutMillis);

    void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeoutMillis);

    <T extends ITanxAd> void biddingResult(List<T> ads, ITanxRequestLoader.OnBiddingListener<T> listener);

    interface BaseAdLoadListener {
        void onError(TanxError error);

        void onTimeOut();
    }

    interface OnAdLoadListener<T> extends BaseAdLoadListener {
        void onLoaded(List<T> ads);
    }

    interface OnRewardAdLoadListener<T> extends OnAdLoadListener<T> {
        void onRewardVideoCached(T ad);
    }
}
