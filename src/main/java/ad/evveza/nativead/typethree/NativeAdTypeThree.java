/*
 * Reward ad type reusing RewardAdImpl unchanged, with no members of its own.
 */
package ad.evveza.nativead.typethree;

import app.ad.reward.RewardAdImpl;

public class NativeAdTypeThree extends RewardAdImpl {
}
