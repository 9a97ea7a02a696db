/*
 * Empty subclass of RewardAdImpl that adds no behavior of its own.
 */
package app.ad.vivo.feed.banner;

import app.ad.reward.RewardAdImpl;

public class FeedBannerAdapter extends RewardAdImpl {
}
