/*
 * Empty subclass; all reward ad behavior comes from RewardAdImpl unchanged.
 */
package app.ad.adapter.slot3;

import app.ad.reward.RewardAdImpl;

public class SlotAdapterThree extends RewardAdImpl {

}
