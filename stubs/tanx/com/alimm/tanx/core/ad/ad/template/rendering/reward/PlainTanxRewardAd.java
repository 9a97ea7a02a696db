// Stand-in for the Tanx (Alimama) ad SDK: the plain reward ad made from the slot: shown full screen, it reports show, video complete and reward, then click and close as the user does them
package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.PlainTanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.HashMap;

public class PlainTanxRewardAd extends PlainTanxAd implements ITanxRewardExpressAd, ITanxRewardVideoAd {
    private OnRewardAdListener listener;

    public PlainTanxRewardAd(TanxAdSlot slot) {
        super(slot);
    }

    @Override
    public void setOnRewardAdListener(OnRewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity, VideoParam videoParam) {
        boolean shown = adstandin.Placeholder.showFullScreen(activity, slot.getPid(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow(PlainTanxRewardAd.this);
                listener.onExposureCommitSuccess(PlainTanxRewardAd.this);
                listener.onVideoComplete();
                listener.onRewardArrived(true, 0, new HashMap<>());
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(null, PlainTanxRewardAd.this);
                    listener.onClickCommitSuccess(PlainTanxRewardAd.this);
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
