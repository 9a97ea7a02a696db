package com.torvalia.ptgapi.component.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Video player of the SDK's ads: plays the address its controller holds. When the video is not
 * ready within 10 seconds, the error listener's onTimeout is called.
 */
public class NiceVideoPlayer extends FrameLayout {

    public interface OnErrorListener {
        void onTimeout();

        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private static final long PREPARE_TIMEOUT = 10000;

    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PtgVideoPlayerController controller;
    private MediaPlayer.OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private boolean prepared;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!prepared && errorListener != null) {
                errorListener.onTimeout();
            }
        }
    };

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                handler.removeCallbacks(timeout);
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(timeout);
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
    }

    public void setController(PtgVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    public void start() {
        String url = controller != null ? controller.getUrl() : null;
        if (url == null || url.isEmpty()) {
            if (errorListener != null) {
                errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        prepared = false;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, PREPARE_TIMEOUT);
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void resume() {
        if (prepared && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public void release() {
        handler.removeCallbacks(timeout);
        videoView.stopPlayback();
    }
}
