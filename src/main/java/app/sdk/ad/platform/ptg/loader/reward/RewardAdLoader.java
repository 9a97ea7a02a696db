package app.sdk.ad.platform.ptg.loader.reward;

import android.content.Context;

import ad.listener.RewardAdHolder;
import ad.request.AdRequest;
import app.ad.ptg.reward.RewardVideoAdLoader;

/** Rewarded videos of the PTG network, loaded by {@link RewardVideoAdLoader}. */
public class RewardAdLoader extends RewardVideoAdLoader {

    public void loadAd(Context context, AdRequest adRequest, RewardAdHolder holder) {
        load(context, adRequest, holder);
    }
}
