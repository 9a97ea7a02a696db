/*
 * Ad listener that is handed a reward-ad callback through bindCallback.
 */
package ad.listener;

import app.ad.core.AdListener2;

public interface RewardAdHolder extends AdListener2 {

    public void bindCallback(RewardAdCallback callback);
}
