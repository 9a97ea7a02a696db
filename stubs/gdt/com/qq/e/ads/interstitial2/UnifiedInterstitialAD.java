// Stand-in for the Tencent GDT (Youlianghui) ad SDK: an interstitial: the load answers received and rendered (a plain ad made from the position id); shown full screen it reports opened and exposure, then click and close as the user does them
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainBid;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final PlainBid bid;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        adstandin.Activities.watch(activity); // follows the screens, to show over the one in front
        this.bid = new PlainBid(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void loadAD() {
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            if (!bid.hasPosId()) {
                listener.onNoAD(new AdError(AdError.NO_POS_ID, "posId is empty"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity host) {
        if (!loaded || destroyed) {
            adstandin.Main.post(() -> listener.onNoAD(new AdError(AdError.NOT_READY, "ad not loaded")));
            return;
        }
        if (!adstandin.Placeholder.showFullScreen(host != null ? host : activity, bid.getPosId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onClose() {
                listener.onADClosed();
            }
        })) {
            adstandin.Main.post(() -> listener.onNoAD(new AdError(AdError.NO_ACTIVITY, "no activity to show in")));
        }
    }

    public void showFullScreenAD(Activity host) {
        show(host);
    }

    public Map<String, Object> getExtraInfo() {
        return bid.getExtraInfo();
    }

    public int getECPM() {
        return bid.getECPM();
    }

    public boolean isValid() {
        return loaded && !destroyed && bid.isValid();
    }

    public void sendWinNotification(int price) {
        bid.win();
    }

    public void sendLossNotification(Map<String, Object> info) {
        bid.loss();
    }

    public void destroy() {
        destroyed = true;
    }
}
