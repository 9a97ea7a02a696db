// Stand-in for the Tanx (Alimama) ad SDK: the plain splash made from the slot: its view shows the slot's colour with Skip and a 5 s countdown
package com.alimm.tanx.core.ad.ad.splash;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.PlainTanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashInteractionListener;
import com.alimm.tanx.core.request.TanxAdSlot;

public class PlainTanxSplashAd extends PlainTanxAd implements ITanxSplashAd {
    private static final long COUNTDOWN_MILLIS = 5000L;
    private ITanxSplashInteractionListener listener;

    public PlainTanxSplashAd(TanxAdSlot slot) {
        super(slot);
    }

    @Override
    public void setOnSplashAdListener(ITanxSplashInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getAdView(Context context) {
        return adstandin.Placeholder.splashView(context, slot.getPid(), COUNTDOWN_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                onResourceLoadSuccess();
                if (listener != null) {
                    listener.onAdShow(PlainTanxSplashAd.this);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(PlainTanxSplashAd.this);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onTimeOver() {
                if (listener != null) {
                    listener.onAdFinish();
                }
            }
        });
    }
}
