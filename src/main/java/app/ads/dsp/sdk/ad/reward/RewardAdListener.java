package app.ads.dsp.sdk.ad.reward;

/**
 * The fuller listener of a DSP reward ad: besides the events of {@link app.ad.reward.RewardAdListener}
 * (show, video complete, cached, close) it hears errors, rewards, clicks, download start and play
 * progress. A reward ad that knows this type calls these; the show event is the exposure.
 */
public interface RewardAdListener extends app.ad.reward.RewardAdListener {

    void onAdError(int code, String msg);

    void onReward();

    void onAdClick();

    void onAdExposed();

    void onStartDownload();

    void onVideoPause();

    void onVideoPlay();

    void onProgress(int percent);

    /** The user skipped the video. */
    void onAdSkip();

    /** The video reached its end (before the close). */
    void onAdEnd();

    /** The show event of the base listener is this listener's exposure. */
    @Override
    default void onAdShow() {
        onAdExposed();
    }
}
