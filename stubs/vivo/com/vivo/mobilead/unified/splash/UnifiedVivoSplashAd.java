// Stand-in for the vivo ad SDK: a splash ad: the load answers ready with a plain splash view made from the position id, which reports show once on screen, click, skip, and time over after 5 s
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    /** The stand-in's price when the request's floor is lower (there is no auction server). */
    private static final int PLAIN_PRICE = 100;
    private static final long COUNTDOWN_MILLIS = 5000L;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private boolean ready;
    private boolean destroyed;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        String positionId = params == null ? null : params.getPositionId();
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            if (positionId == null || positionId.isEmpty() || activity == null) {
                listener.onAdFailed(new VivoAdError(402116, "position id is empty"));
                return;
            }
            ready = true;
            listener.onAdReady(adstandin.Placeholder.splashView(activity, positionId, COUNTDOWN_MILLIS, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                    if (!destroyed) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onClick() {
                    listener.onAdClick();
                }

                @Override
                public void onClose() {
                    listener.onAdSkip();
                }

                @Override
                public void onTimeOver() {
                    if (!destroyed) {
                        listener.onAdTimeOver();
                    }
                }
            }));
        });
    }

    public int getPrice() {
        return ready ? Math.max(PLAIN_PRICE, params.getFloorPrice()) : 0;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String extra) {
    }

    public void destroy() {
        destroyed = true;
    }
}
