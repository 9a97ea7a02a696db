package ads.sdk.api.media.option;

import app.media.config.VideoConfig;

/**
 * How an API ad's video plays: auto play and the play policy (the video config's loading style).
 */
public class VideoOption {
    private final boolean autoPlay;
    private final int playPolicy;

    protected VideoOption(Builder b) {
        this.autoPlay = b.autoPlay;
        this.playPolicy = b.playPolicy;
    }

    public VideoConfig toVideoConfig() {
        return new VideoConfig.VideoConfigBuilder()
                .setAutoPlay(autoPlay)
                .setLoadingStyle(playPolicy)
                .build();
    }

    public static class Builder {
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

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
