// Stand-in for the JD (JADYun) ad SDK: a splash: the load answers loaded and rendered with a plain splash view made from the slot, which reports exposure once on screen, click, and close when skipped or after the slot's skip time
package com.jd.ad.sdk.splash;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADExtra;

public class JADSplash {
    /** The stand-in's price for every ad (there is no auction server). */
    private static final int PLAIN_PRICE = 100;
    private final Context context;
    private final JADSlot slot;
    private boolean loaded;
    private boolean destroyed;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADSplashListener listener) {
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            String slotId = slot == null ? null : slot.getSlotID();
            if (slotId == null || slotId.isEmpty() || context == null) {
                listener.onLoadFailure(10001, "slot id is empty");
                return;
            }
            loaded = true;
            listener.onLoadSuccess();
            long countdown = Math.max(1, slot.getSkipTime()) * 1000L;
            listener.onRenderSuccess(adstandin.Placeholder.splashView(context, slotId, countdown, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                    if (!destroyed) {
                        listener.onExposure();
                    }
                }

                @Override
                public void onClick() {
                    listener.onClick();
                }

                @Override
                public void onClose() {
                    listener.onClose();
                }
            }));
        });
    }

    public JADExtra getJADExtra() {
        return new JADExtra(loaded ? PLAIN_PRICE : 0);
    }

    public void destroy() {
        destroyed = true;
    }
}
