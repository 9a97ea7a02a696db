package com.torvalia.adsdk.lib.provider;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.interf.PtgFeedAd;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;

/**
 * Loads the ads of the PTG SDK; PtgAdSdk.get() gives the SDK's loader. Each listener hears either
 * the loaded ad or onError.
 */
public interface PtgAdNative {

    void init(Context context);

    void loadSplashAd(Context context, AdSlot slot, SplashAdListener listener);

    void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener);

    void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener);

    void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener);

    interface SplashAdListener extends Error {
        void onSplashAdLoad(PtgSplashAd ad);

        void onTimeout();
    }

    interface RewardVideoAdListener extends Error {
        void onRewardVideoAdLoad(PtgRewardVideoAd ad);
    }

    interface NativeExpressAdListener extends Error {
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);
    }

    interface InteractionExpressAdListener extends Error {
        void onInteractionAdLoad(PtgInteractionAd ad);
    }

    interface FeedAdListener extends Error {
        void onFeedAdLoad(PtgFeedAd ad);
    }
}
