/*
 * Declares an empty subclass of RewardAdImpl; every behaviour and field comes from the parent.
 */
package app.model.interstitial;

import app.ad.reward.RewardAdImpl;

public class InterstitialItem extends RewardAdImpl {
}
