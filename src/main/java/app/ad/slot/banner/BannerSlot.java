package app.ad.slot.banner;

import app.ad.reward.RewardAdImpl;

/**
 * The reward ad built from an API ad response (the Lemon source answers its reward requests with
 * it); everything comes from RewardAdImpl.
 */
public class BannerSlot extends RewardAdImpl {
}
