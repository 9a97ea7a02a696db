package app.ads.dsp.sdk.ad.reward;

import java.util.List;

import app.ad.reward.RewardAd;
import app.ad.reward.RewardLoadListener;

/** Default handling shared by the reward load listeners of the DSP loaders. */
public final class RewardLoadListenerDefaults {

    private RewardLoadListenerDefaults() {
    }

    /**
     * The ads that passed the loader's filters count as loaded: they go to
     * {@link RewardLoadListener#onAdLoaded}.
     */
    public static void onFilterLoaded(RewardLoadListener listener, List<RewardAd> ads) {
        if (listener != null) {
            listener.onAdLoaded(ads);
        }
    }
}
