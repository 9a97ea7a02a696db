package app.ad.sdk.core.api.s360.ad.reward;

import app.ad.reward.RewardAdImpl;

/** A 360 API ad delivered as a rewarded video; all behaviour is RewardAdImpl's. */
public class S360RewardAd extends RewardAdImpl {
}
