// Stand-in for the BeiZi (fusion) ad SDK: a splash: the load answers loaded (a plain splash made from the placement); shown in a container it reports shown, ticks, click, and closed when skipped or after 5 s
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    private static final int PLAIN_ECPM = 100;
    private static final long COUNTDOWN_MILLIS = 5000L;
    private final Context context;
    private final String placeId;
    private final AdListener listener;
    private final long timeoutMillis;
    private boolean loaded;
    private boolean cancelled;

    public SplashAd(Context context, View skipView, String placeId, AdListener listener, long timeoutMillis) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    public void loadAd(int widthDp, int heightDp) {
        adstandin.Main.post(() -> {
            if (cancelled) {
                return;
            }
            if (placeId == null || placeId.isEmpty()) {
                listener.onAdFailedToLoad(1001);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public int getECPM() {
        return loaded ? PLAIN_ECPM : 0;
    }

    public void show(ViewGroup container) {
        if (!loaded || cancelled || container == null) {
            return;
        }
        View splash = adstandin.Placeholder.splashView(container.getContext(), placeId, COUNTDOWN_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onAdShown();
                listener.onAdTick(COUNTDOWN_MILLIS);
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onClose() {
                listener.onAdClosed();
            }

            @Override
            public void onTimeOver() {
                if (!cancelled) {
                    listener.onAdClosed();
                }
            }
        });
        container.removeAllViews();
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void cancel(Context context) {
        cancelled = true;
    }
}
