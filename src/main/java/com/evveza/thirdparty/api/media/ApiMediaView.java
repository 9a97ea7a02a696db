package com.evveza.thirdparty.api.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.Map;

import ads.sdk.api.media.MediaListener;
import app.media.MediaListener2;
import app.media.VideoPlayer;

/**
 * The video view of the API ads: the "before" cover until the video plays, the video, and after
 * it ends the "after" cover (or the "after" web page). Listeners hear start, pause, resume,
 * progress (each second) and the end.
 */
public class ApiMediaView extends FrameLayout implements VideoPlayer {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;

    private final VideoView videoView;
    private final ImageView coverView;
    private final ProgressBar loadingView;
    private WebView afterWebView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MediaListener2 mediaListener2;
    private MediaListener mediaListener;
    private String path;
    private String beforeUrl;
    private String afterUrl;
    private String afterWebUrl;
    private int siteId;
    private int loadingResId;
    private boolean autoPlay;
    private boolean splash;
    private boolean mute = true;
    private int state = STATE_IDLE;
    private long startPosition;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING) {
                long position = getCurrentPosition();
                long total = duration();
                progressCallBack(position, total > 0 ? (int) (position * 100 / total) : 0);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ApiMediaView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            state = STATE_PREPARED;
            applyMute();
            loadingView.setVisibility(GONE);
            if (mediaListener != null) {
                mediaListener.onVideoReady();
            }
            if (autoPlay || startPosition > 0) {
                startPlaying();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            state = STATE_COMPLETED;
            handler.removeCallbacks(progressTask);
            long total = duration();
            showAfter();
            if (mediaListener2 != null) {
                mediaListener2.onFinished(total);
            }
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            handler.removeCallbacks(progressTask);
            loadingView.setVisibility(GONE);
            coverView.setVisibility(VISIBLE);
            if (mediaListener2 != null) {
                mediaListener2.onError(what, "video error " + what + " " + extra);
            }
            return true;
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                state = state == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING;
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                state = state == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING;
                if (state == STATE_PLAYING) {
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
            }
            return false;
        });
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            try {
                float volume = mute ? 0f : 1f;
                player.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // the player was released
            }
        }
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setMediaListener(MediaListener2 listener) {
        mediaListener2 = listener;
    }

    private void showAfter() {
        if (afterWebUrl != null && !afterWebUrl.isEmpty()) {
            if (afterWebView == null) {
                afterWebView = new WebView(getContext());
                addView(afterWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            afterWebView.setVisibility(VISIBLE);
            afterWebView.loadUrl(afterWebUrl);
        } else if (afterUrl != null && !afterUrl.isEmpty()) {
            Glide.with(getContext()).load(afterUrl).into(coverView);
            coverView.setVisibility(VISIBLE);
        } else {
            coverView.setVisibility(VISIBLE);
        }
    }

    private void startPlaying() {
        coverView.setVisibility(GONE);
        if (afterWebView != null) {
            afterWebView.setVisibility(GONE);
        }
        if (startPosition > 0) {
            videoView.seekTo((int) startPosition);
            startPosition = 0;
        }
        videoView.start();
        state = STATE_PLAYING;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (mediaListener2 != null) {
            mediaListener2.onStarted();
        }
        if (mediaListener != null) {
            mediaListener.onVideoStart(getCurrentPosition());
        }
    }

    @Override
    public long getCurrentPosition() {
        return state == STATE_IDLE || state == STATE_ERROR ? 0 : videoView.getCurrentPosition();
    }

    /**
     * The video's length in ms (0 until it is prepared).
     */
    @Override
    public long duration() {
        return state == STATE_IDLE || state == STATE_PREPARING || state == STATE_ERROR ? 0 : Math.max(0, videoView.getDuration());
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public int getLoadingDefaultResId() {
        return loadingResId;
    }

    @Override
    public boolean isAutoPlayer() {
        return autoPlay;
    }

    @Override
    public String getBeforePicUrl() {
        return beforeUrl;
    }

    @Override
    public ApiMediaView setAfterUrl(String url) {
        afterUrl = url;
        return this;
    }

    /**
     * Sizes the view to the given width, with the height of the slot type's shape: type 2
     * portrait 9:16, any other type landscape 16:9.
     */
    @Override
    public ApiMediaView setVideoSize(int width, int type) {
        if (width > 0) {
            int height = type == 2 ? width * 16 / 9 : width * 9 / 16;
            setLayoutParams(new LayoutParams(width, height));
        }
        return this;
    }

    @Override
    public String getAfterUrl() {
        return afterUrl;
    }

    @Override
    public boolean isAfterWeb() {
        return afterWebUrl != null && !afterWebUrl.isEmpty();
    }

    @Override
    public ApiMediaView setAfterWebUrl(String url) {
        afterWebUrl = url;
        return this;
    }

    @Override
    public void releasePlayer() {
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
        player = null;
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        releasePlayer();
        if (afterWebView != null) {
            removeView(afterWebView);
            afterWebView.destroy();
            afterWebView = null;
        }
        mediaListener = null;
        mediaListener2 = null;
    }

    @Override
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    @Override
    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    @Override
    public boolean isPrepared() {
        return state == STATE_PREPARED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public boolean isError() {
        return state == STATE_ERROR;
    }

    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    @Override
    public void progressCallBack(long second, int progress) {
        if (mediaListener2 != null) {
            mediaListener2.onProgress(second, progress);
        }
        if (mediaListener != null) {
            mediaListener.onVideoProgress(second, progress);
        }
    }

    @Override
    public ApiMediaView setDataSource(String path) {
        return setDataSource(path, null);
    }

    @Override
    public ApiMediaView setDataSource(String path, Map<String, String> headers) {
        this.path = path;
        if (path != null && !path.isEmpty()) {
            state = STATE_PREPARING;
            videoView.setVideoURI(Uri.parse(path), headers);
            if (autoPlay) {
                loadingView.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    @Override
    public VideoPlayer setSplash(boolean isSplash) {
        splash = isSplash;
        return this;
    }

    @Override
    public ApiMediaView setSiteId(int siteId) {
        this.siteId = siteId;
        return this;
    }

    @Override
    public ApiMediaView setBeforeUrl(String imgUrl) {
        beforeUrl = imgUrl;
        if (imgUrl != null && !imgUrl.isEmpty()) {
            Glide.with(getContext()).load(imgUrl).into(coverView);
        }
        return this;
    }

    @Override
    public ApiMediaView setLoadingImgStyle(int resId) {
        loadingResId = resId;
        return this;
    }

    /**
     * Plays from the start (or on from a pause); before the video is ready it plays once ready.
     */
    @Override
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            startPlaying();
        } else if (state == STATE_IDLE && path != null) {
            autoPlay = true;
            setDataSource(path);
        } else if (state == STATE_PREPARING) {
            autoPlay = true;
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
            videoView.pause();
            state = state == STATE_PLAYING ? STATE_PAUSED : STATE_BUFFERING_PAUSED;
            handler.removeCallbacks(progressTask);
            long position = getCurrentPosition();
            if (mediaListener2 != null) {
                mediaListener2.onPausedAt(position);
            }
            if (mediaListener != null) {
                mediaListener.onVideoPause(position);
            }
        }
    }

    @Override
    public void resume() {
        if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
            videoView.start();
            state = STATE_PLAYING;
            handler.post(progressTask);
            long position = getCurrentPosition();
            if (mediaListener2 != null) {
                mediaListener2.onResumedAt(position);
            }
            if (mediaListener != null) {
                mediaListener.onVideoResume(false);
            }
        }
    }

    @Override
    public void start(long time) {
        startPosition = time;
        start();
    }

    @Override
    public ApiMediaView setAutoPlay(boolean autoPlay) {
        boolean changed = this.autoPlay != autoPlay;
        this.autoPlay = autoPlay;
        if (changed && mediaListener2 != null) {
            mediaListener2.onAutoPlayChanged(autoPlay);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
