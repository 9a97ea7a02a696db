// Stand-in for the Qumeng (AiClk) ad SDK: init and requests: every request answers on the main looper with a plain ad made from its slot
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.PlainMultiAdObject;
import com.qumeng.advlib.core.QMConfig;

public final class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private volatile QMConfig config;

    private AiClkAdManager() {
    }

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public void init(QMConfig qmConfig) {
        this.config = qmConfig;
        if (qmConfig != null) {
            adstandin.Activities.watch(qmConfig.getContext());
        }
    }

    public IMultiAdRequest createAdRequest() {
        return param -> adstandin.Main.post(() -> {
            AdRequestParam.ADLoadListener listener = param == null ? null : param.getAdLoadListener();
            if (listener == null) {
                return;
            }
            String slotId = param.getAdslotID();
            if (slotId == null || slotId.isEmpty()) {
                listener.onAdFailed("slot id is empty");
                return;
            }
            listener.onADLoaded(new PlainMultiAdObject(slotId));
        });
    }

    /** Closes the interaction ad if it is on screen (the plain one closes by its own button; nothing else is open). */
    public void closeInteractionAd(IMultiAdObject ad) {
        if (ad != null) {
            ad.destroy();
        }
    }
}
