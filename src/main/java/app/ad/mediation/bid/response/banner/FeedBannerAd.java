/*
 * Subclass of RewardAdImpl that adds and overrides nothing, inheriting all behaviour.
 */
package app.ad.mediation.bid.response.banner;

import app.ad.reward.RewardAdImpl;

public class FeedBannerAd extends RewardAdImpl {
    
}
