// Stand-in for the Sigmob (WindAd) ad SDK: a reward video: the load answers with a plain ad made from the placement; shown full screen over the top activity it reports play start, play end and the reward, then click and close as the user does them
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.PlainWindAd;
import com.sigmob.windad.WindAdError;

import java.util.HashMap;

public class WindRewardVideoAd extends PlainWindAd {
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request == null ? null : request.getPlacementId());
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!hasPlacement()) {
                listener.onRewardAdLoadError(new WindAdError(WindAdError.ERROR_PLACEMENT_EMPTY, "placement id is empty"), placementId);
                return;
            }
            ready = true;
            listener.onRewardAdPreLoadSuccess(placementId);
            listener.onRewardAdLoadSuccess(placementId);
        });
    }

    public void show(HashMap<String, String> options) {
        if (!isReady()) {
            adstandin.Main.post(() -> listener.onRewardAdPlayError(new WindAdError(WindAdError.ERROR_NOT_READY, "ad cannot be shown"), placementId));
            return;
        }
        if (!adstandin.Placeholder.showFullScreen(null, placementId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onRewardAdPlayStart(placementId);
                listener.onRewardAdPlayEnd(placementId);
                listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
            }

            @Override
            public void onClick() {
                listener.onRewardAdClicked(placementId);
            }

            @Override
            public void onClose() {
                listener.onRewardAdClosed(placementId);
            }
        })) {
            adstandin.Main.post(() -> listener.onRewardAdPlayError(new WindAdError(WindAdError.ERROR_NO_ACTIVITY, "no activity to show in"), placementId));
        }
    }
}
