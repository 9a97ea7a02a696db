// Stand-in for the HeyTap (OPPO) mobile ad SDK: a reward video request
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    private final long fetchTimeout;

    private RewardVideoAdParams(Builder b) {
        this.fetchTimeout = b.fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout = 3000;

        public Builder setFetchTimeout(long millis) {
            this.fetchTimeout = millis;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
