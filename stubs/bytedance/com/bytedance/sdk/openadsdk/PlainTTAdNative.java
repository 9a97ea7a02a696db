// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the loader: each load answers on the main looper with plain ads made from the slot (adCount of them)
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

class PlainTTAdNative implements TTAdNative {
    static final int ERROR_NO_CODE_ID = 40001;
    static final int ERROR_NOT_STARTED = 40002;
    private final Context context;

    PlainTTAdNative(Context context) {
        this.context = context;
    }

    private static String problem(AdSlot slot) {
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            return "code id is empty";
        }
        return null;
    }

    private static int code(AdSlot slot) {
        return problem(slot) != null ? ERROR_NO_CODE_ID : 0;
    }

    private static <T> List<T> make(AdSlot slot, Function<AdSlot, T> factory) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(factory.apply(slot));
        }
        return ads;
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        String problem = problem(slot);
        adstandin.Main.post(() -> {
            if (problem != null) {
                listener.onError(code(slot), problem);
            } else {
                listener.onFeedAdLoad(make(slot, PlainTTFeedAd::new));
            }
        });
    }

    @Override
    public void loadStream(AdSlot slot, FeedAdListener listener) {
        loadFeedAd(slot, listener);
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        String problem = problem(slot);
        adstandin.Main.post(() -> {
            if (problem != null) {
                listener.onError(code(slot), problem);
            } else {
                listener.onDrawFeedAdLoad(make(slot, drawSlot -> new PlainTTFeedAd(drawSlot, context)));
            }
        });
    }

    @Override
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        String problem = problem(slot);
        adstandin.Main.post(() -> {
            if (problem != null) {
                listener.onError(code(slot), problem);
            } else {
                listener.onNativeAdLoad(make(slot, PlainTTFeedAd::new));
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        String problem = problem(slot);
        adstandin.Main.post(() -> {
            if (problem != null) {
                listener.onError(code(slot), problem);
            } else {
                listener.onNativeExpressAdLoad(make(slot, s -> new PlainTTExpressAd(context, s)));
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String problem = problem(slot);
        adstandin.Main.post(() -> {
            if (problem != null) {
                listener.onError(code(slot), problem);
                return;
            }
            TTFullScreenVideoAd ad = new PlainTTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String problem = problem(slot);
        adstandin.Main.post(() -> {
            if (problem != null) {
                listener.onError(code(slot), problem);
                return;
            }
            TTRewardVideoAd ad = new PlainTTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        String problem = problem(slot);
        adstandin.Main.post(() -> {
            if (problem != null) {
                listener.onSplashLoadFail(new CSJAdError(code(slot), problem));
                return;
            }
            CSJSplashAd ad = new PlainCSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
