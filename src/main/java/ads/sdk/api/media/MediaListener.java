package ads.sdk.api.media;

/**
 * Playback callbacks of an ad's video view (times in ms).
 */
public interface MediaListener {

    void onVideoReady();

    void onVideoResume(boolean auto);

    void onVideoComplete();

    void onVideoPause(long position);

    void onVideoStart(long position);

    void onVideoStop(long position);

    void onVideoProgress(long position, int progress);
}
