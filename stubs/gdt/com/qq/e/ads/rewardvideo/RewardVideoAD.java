// Stand-in for the Tencent GDT (Youlianghui) ad SDK: a reward video: the load answers loaded and cached (a plain ad made from the position id); shown full screen over the activity it was made with (or the one on top), it reports show, exposure, video complete and the reward, then click and close as the user does them
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainBid;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private final Context context;
    private final PlainBid bid;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        adstandin.Activities.watch(context); // follows the screens, to show over the one in front
        this.bid = new PlainBid(posId);
        this.listener = listener;
    }

    public void loadAD() {
        adstandin.Main.post(() -> {
            if (!bid.hasPosId()) {
                listener.onError(new AdError(AdError.NO_POS_ID, "posId is empty"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded) {
            adstandin.Main.post(() -> listener.onError(new AdError(AdError.NOT_READY, "ad not loaded")));
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : null; // gone or none: the one on top
        if (!adstandin.Placeholder.showFullScreen(activity, bid.getPosId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                Map<String, Object> info = new HashMap<>();
                info.put("transId", bid.getExtraInfo().get("request_id"));
                listener.onReward(info);
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onClose() {
                listener.onADClose();
            }
        })) {
            adstandin.Main.post(() -> listener.onError(new AdError(AdError.NO_ACTIVITY, "no activity to show in")));
        }
    }

    public Map<String, Object> getExtraInfo() {
        return bid.getExtraInfo();
    }

    public int getECPM() {
        return bid.getECPM();
    }

    public boolean isValid() {
        return loaded && bid.isValid();
    }

    public void sendWinNotification(int price) {
        bid.win();
    }

    public void sendLossNotification(Map<String, Object> info) {
        bid.loss();
    }
}
