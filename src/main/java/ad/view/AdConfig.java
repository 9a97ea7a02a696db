/*
 * Carries the parameters of one ad request: site, book, chapter, origin, related site, start
 * position, time limit, load policy and extra text. Values go through the chained Builder and are
 * copied into public fields by build. build also derives configKey from site, book and chapter
 * through NativeAdUtils.createSessionId. The fields stay public and mutable afterwards, and
 * nothing recomputes configKey if siteId, bookId or chapterId later change.
 */
package ad.view;

import ad.nativeutil.NativeAdUtils;

/**
 * 参数实例
 */
public class AdConfig {

    public int siteId;
    public int bookId;
    public int chapterId;
    public int originId;
    public int relatedSiteId;
    public int startAdPosition;
    public String extra;
    public int reqTimeLimit;
    public int adLoadPolicy;
    public String configKey;

    /**
     * Each setter returns the same builder for chaining. build can be called again and returns a
     * new AdConfig each time.
     */
    public static class Builder {
        private int siteId;
        private int originId;
        private int bookId;
        private int chapterId;
        public int relatedSiteId;
        private int startAdPosition;
        private int reqTimeLimit;
        public String extra;
        /**
         * Defaults to 3 when setAdLoadPolicy is never called, while the other int fields default
         * to 0 and extra defaults to null.
         */
        private int adLoadPolicy = 3;


        public Builder setAdLoadPolicy(int adLoadPolicy) {
            this.adLoadPolicy = adLoadPolicy;
            return this;
        }

        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder setBookId(int bookId) {
            this.bookId = bookId;
            return this;
        }

        public Builder setChapterId(int chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public Builder setRelatedSiteId(int relatedSiteId) {
            this.relatedSiteId = relatedSiteId;
            return this;
        }

        public Builder setStartAdPosition(int startAdPosition) {
            this.startAdPosition = startAdPosition;
            return this;
        }

        public Builder setReqTimeLimit(int reqTimeLimit) {
            this.reqTimeLimit = reqTimeLimit;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setOriginId(int originId) {
            this.originId = originId;
            return this;
        }

        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.siteId = siteId;
            config.bookId = bookId;
            config.chapterId = chapterId;
            config.originId = originId;
            config.relatedSiteId = relatedSiteId;
            config.startAdPosition = startAdPosition;
            config.reqTimeLimit = reqTimeLimit;
            config.extra = extra;
            config.adLoadPolicy = adLoadPolicy;
            // The key reflects only the three ids as they stand at build time. Other fields do not
            // feed into it.
            config.configKey = NativeAdUtils.createSessionId(siteId, bookId, chapterId);
            return config;
        }
    }

}
