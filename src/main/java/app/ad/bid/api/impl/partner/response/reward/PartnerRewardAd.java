/*
 * Partner reward ad type that adds nothing beyond RewardAdImpl.
 */
package app.ad.bid.api.impl.partner.response.reward;

import app.ad.reward.RewardAdImpl;

public class PartnerRewardAd extends RewardAdImpl {
}
