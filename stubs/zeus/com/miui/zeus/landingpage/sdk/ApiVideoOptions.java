// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): how an API ad's video plays (the app's ads.sdk.api.media.option.VideoOption under this name)
package com.miui.zeus.landingpage.sdk;

import ads.sdk.api.media.option.VideoOption;

public final class ApiVideoOptions extends VideoOption {

    private ApiVideoOptions(Builder b) {
        super(b);
    }

    public static final class Builder extends VideoOption.Builder {
        @Override
        public Builder setAutoPlay(boolean autoPlay) {
            super.setAutoPlay(autoPlay);
            return this;
        }

        @Override
        public Builder setPlayPolicy(int playPolicy) {
            super.setPlayPolicy(playPolicy);
            return this;
        }

        @Override
        public ApiVideoOptions build() {
            return new ApiVideoOptions(this);
        }
    }
}
