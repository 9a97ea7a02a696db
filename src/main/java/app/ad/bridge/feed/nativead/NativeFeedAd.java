/*
 * Reuses RewardAdImpl unchanged under its own type, adding no members.
 */
package app.ad.bridge.feed.nativead;

import app.ad.reward.RewardAdImpl;

public class NativeFeedAd extends RewardAdImpl {
}
