// Stand-in for the Tencent GDT (Youlianghui) ad SDK: a splash: the fetch answers loaded (a plain splash made from the position id); shown in a container it reports present and exposure, click, and dismissed when skipped or after 5 s
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainBid;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private static final long COUNTDOWN_MILLIS = 5000L;
    private final Context context;
    private final PlainBid bid;
    private final SplashADZoomOutListener listener;
    private final int fetchTimeout;
    private ServerSideVerificationOptions verificationOptions;
    private ADRewardListener rewardListener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADZoomOutListener listener, int fetchTimeout) {
        this.context = context;
        this.bid = new PlainBid(posId);
        this.listener = listener;
        this.fetchTimeout = fetchTimeout;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.verificationOptions = options;
    }

    public void setRewardListener(ADRewardListener listener) {
        this.rewardListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    /** Preloads material for later splashes (a plain splash needs none). */
    public void preLoad() {
    }

    public void fetchAdOnly() {
        adstandin.Main.post(() -> {
            if (!bid.hasPosId()) {
                listener.onNoAD(new AdError(AdError.NO_POS_ID, "posId is empty"));
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            adstandin.Main.post(() -> listener.onNoAD(new AdError(AdError.NOT_READY, "splash not loaded")));
            return;
        }
        View splash = adstandin.Placeholder.splashView(container.getContext(), bid.getPosId(), COUNTDOWN_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(COUNTDOWN_MILLIS);
                // only a reward splash rewards; the plain ad is none
                if (rewardListener != null && Boolean.TRUE.equals(bid.getExtraInfo().get("is_reward_ad"))) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("transId", bid.getExtraInfo().get("request_id"));
                    rewardListener.onReward(info);
                }
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onClose() {
                listener.onADDismissed();
            }
        });
        container.removeAllViews();
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    /** The zoom-out animation of the app finished (the plain splash has nothing more to play). */
    public void zoomOutAnimationFinish() {
        adstandin.Main.post(listener::onZoomOutPlayFinish);
    }

    public int getECPM() {
        return bid.getECPM();
    }

    public String getECPMLevel() {
        return String.valueOf(bid.getECPM());
    }

    public Map<String, Object> getExtraInfo() {
        return bid.getExtraInfo();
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
