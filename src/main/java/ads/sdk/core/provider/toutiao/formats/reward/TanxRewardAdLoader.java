package ads.sdk.core.provider.toutiao.formats.reward;

import android.content.Context;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.ad.sdk.platform.toutiao.ads.reward.RewardVideoLoader;

/** Rewarded videos of the Toutiao/CSJ network, loaded by {@link RewardVideoLoader}. */
public class TanxRewardAdLoader extends RewardVideoLoader {

    public void loadRewardAd(Context context, AdRequest request, RewardAdHolder holder) {
        load(context, request, holder);
    }
}
