// Stand-in for the Tanx (Alimama) ad SDK: the loader: each load answers on the main looper with one plain ad made from the slot
package com.alimm.tanx.core.ad.loader;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.PlainTanxFeedAd;
import com.alimm.tanx.core.ad.ad.splash.ITanxSplashAd;
import com.alimm.tanx.core.ad.ad.splash.PlainTanxSplashAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.PlainTanxTableScreenAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.PlainTanxRewardAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TanxAdLoader implements ITanxAdLoader, ITanxRequestLoader {
    private final Context context;

    public TanxAdLoader(Context context) {
        this.context = context;
    }

    private static boolean badSlot(TanxAdSlot slot, BaseAdLoadListener listener) {
        if (slot == null || slot.getPid() == null || slot.getPid().isEmpty()) {
            adstandin.Main.post(() -> listener.onError(new TanxError(TanxError.ERROR_PID_EMPTY, "pid is empty")));
            return true;
        }
        return false;
    }

    @Override
    public void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeoutMillis) {
        if (badSlot(slot, listener)) {
            return;
        }
        ITanxRewardExpressAd ad = new PlainTanxRewardAd(slot);
        adstandin.Main.post(() -> {
            listener.onLoaded(new ArrayList<>(Collections.singletonList(ad)));
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedAd> listener, long timeoutMillis) {
        if (badSlot(slot, listener)) {
            return;
        }
        ITanxFeedAd ad = new PlainTanxFeedAd(slot);
        adstandin.Main.post(() -> listener.onLoaded(new ArrayList<>(Collections.singletonList(ad))));
    }

    @Override
    public void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashAd> listener, long timeoutMillis) {
        if (badSlot(slot, listener)) {
            return;
        }
        ITanxSplashAd ad = new PlainTanxSplashAd(slot);
        adstandin.Main.post(() -> listener.onLoaded(new ArrayList<>(Collections.singletonList(ad))));
    }

    @Override
    public void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeoutMillis) {
        if (badSlot(slot, listener)) {
            return;
        }
        ITanxTableScreenExpressAd ad = new PlainTanxTableScreenAd(slot);
        adstandin.Main.post(() -> listener.onLoaded(new ArrayList<>(Collections.singletonList(ad))));
    }

    @Override
    public <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener) {
        List<T> reported = ads == null ? new ArrayList<>() : new ArrayList<>(ads);
        if (listener != null) {
            adstandin.Main.post(() -> listener.onResult(reported));
        }
    }
}
