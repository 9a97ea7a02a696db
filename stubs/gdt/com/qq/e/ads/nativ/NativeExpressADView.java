// Stand-in for the Tencent GDT (Youlianghui) ad SDK: an express ad view: render fills it with a plain ad; its showing and clicks are reported
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlainBid;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final PlainBid bid;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.bid = new PlainBid(posId);
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(adstandin.Placeholder.view(getContext(), bid.getPosId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                listener.onADClicked(NativeExpressADView.this);
            }

            @Override
            public void onClose() {
            }
        }), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adstandin.Placeholder.onShown(this, () -> {
            if (!destroyed) {
                listener.onADExposure(this);
            }
        });
        adstandin.Main.post(() -> listener.onRenderSuccess(this));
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
