// Stand-in for the HeyTap (OPPO) mobile ad SDK: a reward video: the load answers with a plain ad made from the position id; shown full screen (over the activity it was made with, else the top one) it reports play start, complete and the reward, then click and close as the user does them
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.PlainMobAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends PlainMobAd {
    private static final int ERROR_NO_POS_ID = 10001;
    private static final int ERROR_NOT_READY = 10002;
    private final Context context;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(posId);
        this.context = context;
        adstandin.Activities.watch(context); // follows the screens, to show over the one in front
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            if (!hasPosId()) {
                listener.onAdFailed(ERROR_NO_POS_ID, "posId is empty");
                return;
            }
            ready = true;
            listener.onAdSuccess();
        });
    }

    public void showAd() {
        Activity activity = context instanceof Activity ? (Activity) context : null; // gone or none: the one on top
        if (!ready || destroyed) {
            adstandin.Main.post(() -> listener.onAdFailed(ERROR_NOT_READY, "ad not ready"));
            return;
        }
        if (!adstandin.Placeholder.showFullScreen(activity, posId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onVideoPlayStart();
                listener.onVideoPlayComplete();
                listener.onReward(posId);
            }

            @Override
            public void onClick() {
                listener.onAdClick(0L);
            }

            @Override
            public void onClose() {
                listener.onVideoPlayClose(0L);
            }
        })) {
            adstandin.Main.post(() -> listener.onAdFailed(ERROR_NOT_READY, "no activity to show in"));
        }
    }

    public void destroyAd() {
        destroyed = true;
        ready = false;
    }
}
