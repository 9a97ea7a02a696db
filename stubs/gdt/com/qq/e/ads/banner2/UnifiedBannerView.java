// Stand-in for the Tencent GDT (Youlianghui) ad SDK: a banner view: loadAD fills it with a plain ad made from the position id; its showing and clicks are reported
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainBid;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final PlainBid bid;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.bid = new PlainBid(posId);
        this.listener = listener;
    }

    /** Seconds between refreshes; 0 turns refreshing off (the plain ad never changes). */
    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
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
            removeAllViews();
            addView(adstandin.Placeholder.view(getContext(), bid.getPosId(), null, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                }

                @Override
                public void onClick() {
                    listener.onADClicked();
                }

                @Override
                public void onClose() {
                }
            }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adstandin.Placeholder.onShown(this, () -> {
                if (!destroyed) {
                    listener.onADExposure();
                }
            });
            listener.onADReceive();
        });
    }

    public Map<String, Object> getExtraInfo() {
        return bid.getExtraInfo();
    }

    public int getECPM() {
        return bid.getECPM();
    }

    public boolean isValid() {
        return !destroyed && bid.isValid();
    }

    public void sendWinNotification(int price) {
        bid.win();
    }

    public void sendLossNotification(Map<String, Object> info) {
        bid.loss();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
