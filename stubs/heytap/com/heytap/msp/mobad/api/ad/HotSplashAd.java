// Stand-in for the HeyTap (OPPO) mobile ad SDK: a splash: made, it loads a plain splash from the position id and answers ready; shown over an activity it reports show, click, and dismissed when skipped or after 5 s
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.PlainMobAd;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class HotSplashAd extends PlainMobAd {
    private static final long COUNTDOWN_MILLIS = 5000L;
    private static final int ERROR_NO_POS_ID = 10001;
    private static final int ERROR_NOT_READY = 10002;
    private final IHotSplashListener listener;
    private boolean ready;
    private boolean destroyed;

    public HotSplashAd(Context context, String posId, IHotSplashListener listener, SplashAdParams params) {
        super(posId);
        this.listener = listener;
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            if (!hasPosId()) {
                listener.onAdFailed(ERROR_NO_POS_ID, "posId is empty");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (!ready || destroyed || !adstandin.Placeholder.showFullScreenSplash(activity, posId, COUNTDOWN_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onAdShow(posId);
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdDismissed();
            }
        })) {
            adstandin.Main.post(() -> listener.onAdFailed(ERROR_NOT_READY, "splash not ready or no activity"));
        }
    }

    public void destroyAd() {
        destroyed = true;
        ready = false;
    }
}
