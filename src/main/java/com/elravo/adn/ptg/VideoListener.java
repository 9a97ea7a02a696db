package com.elravo.adn.ptg;

import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.sdk.business.adn.adapter.NativeAdAdapter;
import com.elravo.sdk.player.VideoPlayerView;

/**
 * Passes the player's events of a native ad to the adapter's video callback.
 */
public class VideoListener implements VideoPlayerView.VideoEventListener {

    private final NativeAdAdapter adapter;
    private final VideoPlayerView video;

    public VideoListener(NativeAdAdapter adapter, VideoPlayerView video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onPlay() {
        IVideoLifeCallback callback = adapter.getVideoLifeCallback();
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    @Override
    public void onPause() {
        IVideoLifeCallback callback = adapter.getVideoLifeCallback();
        if (callback != null) {
            callback.onVideoPause();
        }
    }

    @Override
    public void onCompletion() {
        IVideoLifeCallback callback = adapter.getVideoLifeCallback();
        if (callback != null) {
            callback.onVideoEnd();
        }
    }

    /**
     * The player hides the video; the error is handled.
     */
    @Override
    public boolean onError(int what, int extra) {
        video.setVisibility(android.view.View.GONE);
        IVideoLifeCallback callback = adapter.getVideoLifeCallback();
        if (callback != null) {
            callback.onVideoError(what, extra);
        }
        return true;
    }
}
