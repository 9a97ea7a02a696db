/*
 * Carries a video view's loading style and auto-play flag; build it with VideoConfigBuilder, where
 * autoPlay starts false and loadingStyle starts at 0. BaseNativeAd.createVideoView reads both
 * fields.
 */
package app.media.config;

public class VideoConfig {

    public int loadingStyle;
    public boolean autoPlay;

    public static class VideoConfigBuilder {
        public int loadingStyle;
        public boolean autoPlay = false;

        public VideoConfigBuilder setLoadingStyle(int loadingStyle) {
            this.loadingStyle = loadingStyle;
            return this;
        }

        public VideoConfigBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * Copies the builder's values into a new config, so later changes to the builder don't
         * reach it.
         */
        public VideoConfig build() {
            VideoConfig result = new VideoConfig();
            result.loadingStyle = loadingStyle;
            result.autoPlay = autoPlay;
            return result;
        }
    }
}
