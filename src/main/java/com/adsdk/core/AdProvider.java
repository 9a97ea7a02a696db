package com.adsdk.core;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Callback;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import org.json.JSONException;

import java.util.List;

/**
 * The SDK's ad loader. A provider the init was given serves the loads; without one the ads come
 * from the ad server (AdRequester). Results reach the listener on the main thread.
 */
public class AdProvider implements PtgAdNative {

    private final AdSession session;

    public AdProvider(AdSession session) {
        this.session = session;
    }

    @Override
    public void init(Context context) {
        SdkRegistry.get().register(session.getDefaultProviders());
        if (SdkState.networkInfo != null) {
            SdkState.networkInfo.refresh();
        }
    }

    private PtgAdNative delegate() {
        List<PtgAdNative> providers = SdkRegistry.get().getProviders();
        for (PtgAdNative provider : providers) {
            if (provider != null && provider != this) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public void loadSplashAd(Context context, final AdSlot slot, final SplashAdListener listener) {
        PtgAdNative delegate = delegate();
        if (delegate != null) {
            delegate.loadSplashAd(context, slot, listener);
            return;
        }
        loadFirst(slot, AdRequester.FORMAT_SPLASH, listener, new LoadCallback<AdEventInfo>() {
            @Override
            public void onLoad(AdEventInfo info) {
                listener.onSplashAdLoad(new SplashAdImpl(info, slot));
            }
        });
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        PtgAdNative delegate = delegate();
        if (delegate != null) {
            delegate.loadRewardVideoAd(context, slot, listener);
            return;
        }
        new RewardVideoLoader(listener).load(slot);
    }

    @Override
    public void loadNativeExpressAd(Context context, final AdSlot slot, final NativeExpressAdListener listener) {
        PtgAdNative delegate = delegate();
        if (delegate != null) {
            delegate.loadNativeExpressAd(context, slot, listener);
            return;
        }
        loadFirst(slot, AdRequester.FORMAT_NATIVE, listener, new LoadCallback<AdEventInfo>() {
            @Override
            public void onLoad(AdEventInfo info) {
                listener.onNativeExpressAdLoad(new NativeExpressAdImpl(info, slot));
            }
        });
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, final AdSlot slot, final InteractionExpressAdListener listener) {
        PtgAdNative delegate = delegate();
        if (delegate != null) {
            delegate.loadInteractionExpressAd(activity, slot, listener);
            return;
        }
        loadFirst(slot, AdRequester.FORMAT_INTERSTITIAL, listener, new LoadCallback<AdEventInfo>() {
            @Override
            public void onLoad(AdEventInfo info) {
                listener.onInteractionAdLoad(new InteractionAdImpl(info, slot));
            }
        });
    }

    /**
     * Loads the slot's ads and hands the first one on; an empty answer is error 10000.
     */
    private static void loadFirst(final AdSlot slot, int format, final Error listener, final LoadCallback<AdEventInfo> onAd) {
        AdRequester.load(slot, format, new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                final AdResponse response;
                try {
                    response = AdResponse.parse(body, slot.getPtgSlotId());
                } catch (JSONException e) {
                    onError(new AdErrorImpl(40006, "ad answer: " + e.getMessage()));
                    return;
                }
                if (response.ads.isEmpty()) {
                    onError(new AdErrorImpl(10000, "没有获取到广告"));
                    return;
                }
                final AdEventInfo info = response.ads.get(0);
                slot.setConsumerPrice(info.ecpm);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onAd.onLoad(info);
                    }
                });
            }

            @Override
            public void onError(final AdError error) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
    }
}
