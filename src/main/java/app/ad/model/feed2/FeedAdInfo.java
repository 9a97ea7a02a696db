/*
 * Subclass of RewardAdImpl that adds no members or behaviour.
 */
package app.ad.model.feed2;

import app.ad.reward.RewardAdImpl;

public class FeedAdInfo extends RewardAdImpl {
}
