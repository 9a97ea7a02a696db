package app.reader.ad.core.load.reward;

import app.core.ad.sdk.reward.listener.RewardAdListener;

/**
 * The reward listener under the name the reader's remove-ad cover uses; the defaults of its events
 * are also reachable through RewardVideoListenerDefaults.
 */
public interface RewardVideoListener extends RewardAdListener {
}
