package app.ads.sdk.core.source.wave.response.reward;

import app.ad.reward.RewardAdImpl;

/** A Wave API ad delivered as a rewarded video; all behaviour is RewardAdImpl's. */
public class RewardVendorRequest extends RewardAdImpl {
}
