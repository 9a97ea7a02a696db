/*
 * Empty subclass; all behaviour comes from RewardAdImpl.
 */
package app.bid.model.feed;

import app.ad.reward.RewardAdImpl;

public class FeedBidModel extends RewardAdImpl {
}
