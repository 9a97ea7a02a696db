/*
 * Adds the TTFeedAd methods on top of AdReporter, so feed ads get the same click and show
 * reporting through registerViewForInteraction. Video size, duration and listener calls go
 * straight to the ad.
 */
package app.ads.wrapper;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public class FeedAdWrapper extends AdReporter implements TTFeedAd {

    /**
     * The same object passed to super, held with its TTFeedAd type so the inherited TTNativeAd
     * field never needs a cast.
     */
    private final TTFeedAd feedAd;

    public FeedAdWrapper(TTFeedAd ad, String slotId, int type) {
        super(ad, slotId, type);
        this.feedAd = ad;
    }

    @Override
    public int getAdViewHeight() {
        return feedAd.getAdViewHeight();
    }

    @Override
    public int getAdViewWidth() {
        return feedAd.getAdViewWidth();
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return feedAd.getCustomVideo();
    }

    @Override
    public double getVideoDuration() {
        return feedAd.getVideoDuration();
    }

    @Override
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        feedAd.setVideoAdListener(videoAdListener);
    }

    @Override
    public void setVideoRewardListener(VideoRewardListener videoRewardListener) {
        feedAd.setVideoRewardListener(videoRewardListener);
    }
}
