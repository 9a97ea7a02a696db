// Stand-in for the Tanx (Alimama) ad SDK: the plain table-screen ad made from the slot: shown full screen, it reports show, then click and close as the user does them
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

import com.alimm.tanx.core.ad.PlainTanxAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

public class PlainTanxTableScreenAd extends PlainTanxAd implements ITanxTableScreenExpressAd {
    private OnTableScreenAdListener listener;

    public PlainTanxTableScreenAd(TanxAdSlot slot) {
        super(slot);
    }

    @Override
    public void setOnTableScreenAdListener(OnTableScreenAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        boolean shown = adstandin.Placeholder.showFullScreen(activity, slot.getPid(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                onResourceLoadSuccess();
                if (listener != null) {
                    listener.onAdShow(PlainTanxTableScreenAd.this);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(PlainTanxTableScreenAd.this);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        if (!shown) {
            adstandin.Main.post(() -> {
                if (listener != null) {
                    listener.onError(new TanxError(TanxError.ERROR_SHOW, "activity is gone"));
                }
            });
        }
    }
}
