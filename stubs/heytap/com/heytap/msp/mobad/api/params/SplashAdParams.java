// Stand-in for the HeyTap (OPPO) mobile ad SDK: a splash request
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    private final long fetchTimeout;
    private final boolean showPreLoadPage;
    private final String title;
    private final String desc;

    private SplashAdParams(Builder b) {
        this.fetchTimeout = b.fetchTimeout;
        this.showPreLoadPage = b.showPreLoadPage;
        this.title = b.title;
        this.desc = b.desc;
    }

    public static class Builder {
        private long fetchTimeout = 3000;
        private boolean showPreLoadPage = true;
        private String title;
        private String desc;

        public Builder setFetchTimeout(long millis) {
            this.fetchTimeout = millis;
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            this.showPreLoadPage = show;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
