// Stand-in for the vivo ad SDK: a reward video ad: the load answers ready (a plain ad made from the position id); shown full screen it reports show and the reward, then click and close as the user does them
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {
    /** The stand-in's price when the request's floor is lower (there is no auction server). */
    private static final int PLAIN_PRICE = 100;
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        adstandin.Activities.watch(context); // follows the screens, to show over the one in front
        this.params = params;
        this.listener = listener;
    }

    private String positionId() {
        return params == null ? null : params.getPositionId();
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            if (positionId() == null || positionId().isEmpty()) {
                listener.onAdFailed(new VivoAdError(402116, "position id is empty"));
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public int getPrice() {
        return ready ? Math.max(PLAIN_PRICE, params.getFloorPrice()) : 0;
    }

    public void showAd(Activity activity) {
        if (!ready || destroyed) {
            adstandin.Main.post(() -> listener.onAdFailed(new VivoAdError(402130, "ad is not ready")));
            return;
        }
        if (!adstandin.Placeholder.showFullScreen(activity, positionId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onAdShow();
                listener.onRewardVerify();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        })) {
            adstandin.Main.post(() -> listener.onAdFailed(new VivoAdError(402130, "no activity to show in")));
        }
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String extra) {
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
