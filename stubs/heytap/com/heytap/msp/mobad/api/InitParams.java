// Stand-in for the HeyTap (OPPO) mobile ad SDK: the init settings
package com.heytap.msp.mobad.api;

public class InitParams {
    private final MobCustomController controller;
    private final boolean debug;

    private InitParams(Builder b) {
        this.controller = b.controller;
        this.debug = b.debug;
    }

    public static class Builder {
        private MobCustomController controller;
        private boolean debug;

        public Builder setMobCustomController(MobCustomController controller) {
            this.controller = controller;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
