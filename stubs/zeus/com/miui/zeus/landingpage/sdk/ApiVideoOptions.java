// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): how an API ad's video plays (the app's app.media.config.VideoConfig)
package com.miui.zeus.landingpage.sdk;

import app.media.config.VideoConfig;

public final class ApiVideoOptions {
    private final boolean autoPlay;
    private final int playPolicy;

    private ApiVideoOptions(Builder b) {
        this.autoPlay = b.autoPlay;
        this.playPolicy = b.playPolicy;
    }

    /** The same settings as the app's video config (the play policy is its loading style). */
    public VideoConfig toVideoConfig() {
        return new VideoConfig.VideoConfigBuilder()
                .setAutoPlay(autoPlay)
                .setLoadingStyle(playPolicy)
                .build();
    }

    public static final class Builder {
        private boolean autoPlay;
        private int playPolicy;

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setPlayPolicy(int playPolicy) {
            this.playPolicy = playPolicy;
            return this;
        }

        public ApiVideoOptions build() {
            return new ApiVideoOptions(this);
        }
    }
}
