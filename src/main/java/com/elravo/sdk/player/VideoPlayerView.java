package com.elravo.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.elravo.common.Image;

/**
 * The SDK's player of a native ad's video: the cover until the video plays, then the video.
 */
public class VideoPlayerView extends FrameLayout {

    public interface VideoEventListener {
        void onPlay();

        void onPause();

        void onCompletion();

        boolean onError(int what, int extra);
    }

    /**
     * What to play: the video's address and cover, and its length in ms (-1 when the ad does not
     * say).
     */
    public static class Params {
        private final Context context;
        private final String url;
        private final Image cover;
        private final long duration;

        public Params(Context context, String url, Image cover, long duration) {
            this.context = context;
            this.url = url;
            this.cover = cover;
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }
    }

    private final Params params;
    private final VideoView videoView;
    private final ImageView coverView;
    private VideoEventListener listener;
    private MediaPlayer player;
    private boolean mute;

    public VideoPlayerView(Params params) {
        super(params.context);
        this.params = params;
        videoView = new VideoView(params.context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(params.context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (params.cover != null && params.cover.getUrl() != null) {
            Glide.with(params.context).load(params.cover.getUrl()).into(coverView);
        }
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            applyMute();
            coverView.setVisibility(GONE);
        });
        videoView.setOnCompletionListener(mp -> {
            coverView.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onCompletion();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> listener != null && listener.onError(what, extra));
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void play() {
        if (params.url == null) {
            return;
        }
        if (!videoView.isPlaying()) {
            if (player == null) {
                videoView.setVideoURI(Uri.parse(params.url));
            } else {
                coverView.setVisibility(GONE);
            }
            videoView.start();
            if (listener != null) {
                listener.onPlay();
            }
        }
    }

    public void stop() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }
}
