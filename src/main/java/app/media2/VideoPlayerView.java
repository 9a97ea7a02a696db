package app.media2;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;
import app.template.expr.AttributeValue;

/**
 * The video element of an animation template: plays a video file of the template (below the
 * engine's base path) on a texture, a given number of times. Read from its XML element
 * (loadFromXml: name, src, x, y, w, h); started with play or startPlayback.
 * <p>
 * When the last round ends the completion listener is told (unless suppressed); a failed video
 * counts as ended (unless errors are suppressed). Without keepLastFrame the view is cleared then.
 */
public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    /** Told when the video has played its rounds (or failed). */
    public interface CompletionListener {
        void onCompletion();
    }

    private final AnimationEngine host;
    private CompletionListener listener;
    private MediaPlayer mMediaPlayer;
    private Surface surface;

    public volatile boolean isPlaying;

    private String name;
    private String src;
    private AttributeValue xValue;
    private AttributeValue yValue;
    private AttributeValue widthValue;
    private AttributeValue heightValue;

    /** Rounds to play; 0 or less plays until stopped. */
    private int playCount = 1;
    private int curPlayCount;
    private boolean keepLastFrame;
    private float hostWidth;
    private float hostHeight;
    private boolean suppressCompletion;
    private boolean suppressError;
    private boolean muted;
    private float volume = 1f;
    private boolean pendingStart;

    public VideoPlayerView(AnimationEngine host, CompletionListener listener) {
        super(host.context);
        this.host = host;
        this.listener = listener;
        setSurfaceTextureListener(this);
    }

    // ---- template element ----

    /** Reads name, src and the area (x, y, w, h) of the current element, up to its end tag. */
    public boolean loadFromXml(XmlPullParser p) {
        try {
            String element = p.getName();
            name = p.getAttributeValue(null, "name");
            src = p.getAttributeValue(null, "src");
            xValue = new AttributeValue(host, null, p.getAttributeValue(null, "x"), 0f, null, true);
            yValue = new AttributeValue(host, null, p.getAttributeValue(null, "y"), 0f, null, true);
            widthValue = new AttributeValue(host, null, p.getAttributeValue(null, "w"), 0f, null, true);
            heightValue = new AttributeValue(host, null, p.getAttributeValue(null, "h"), 0f, null, true);
            String count = p.getAttributeValue(null, "count");
            if (!TextUtils.isEmpty(count)) {
                playCount = parseInt(count, 1);
            }
            int event;
            while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && element != null && element.equals(p.getName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onAdded(String itemName) {
    }

    public String getName() {
        return name;
    }

    public float getXValue() {
        return xValue == null ? 0f : xValue.getValue();
    }

    public float getYValue() {
        return yValue == null ? 0f : yValue.getValue();
    }

    public float getWidthValue() {
        return widthValue == null ? 0f : widthValue.getValue();
    }

    public float getHeightValue() {
        return heightValue == null ? 0f : heightValue.getValue();
    }

    // ---- playback ----

    /**
     * Plays the video: type names the file (the element's src when empty), playCount the rounds
     * (0 or less: until stopped), keepLastFrameNum "1" (or any number above 0) keeps the last frame
     * on screen after the end; the host sizes (numbers, may be empty) size the view when the
     * element gives none.
     */
    public void play(String type, int playCount, String keepLastFrameNum, String hostViewWidth, String hostViewHeight) {
        if (!TextUtils.isEmpty(type)) {
            src = type;
        }
        this.playCount = playCount;
        this.keepLastFrame = parseInt(keepLastFrameNum, 0) > 0;
        this.hostWidth = parseFloat(hostViewWidth);
        this.hostHeight = parseFloat(hostViewHeight);
        requestLayout();
        startPlayback();
    }

    public void setPlaybackFlags(boolean suppressCompletion, boolean suppressError) {
        this.suppressCompletion = suppressCompletion;
        this.suppressError = suppressError;
    }

    /** Starts from the beginning; waits for the texture when it is not there yet. */
    public void startPlayback() {
        curPlayCount = 0;
        if (surface == null) {
            pendingStart = true;
            return;
        }
        pendingStart = false;
        String path = videoPath();
        if (path == null) {
            onFailed();
            return;
        }
        try {
            releasePlayer();
            MediaPlayer player = new MediaPlayer();
            mMediaPlayer = player;
            player.setSurface(surface);
            player.setDataSource(path);
            applyVolume();
            player.setOnPreparedListener(mp -> {
                if (mp != mMediaPlayer) return;
                mp.start();
                isPlaying = true;
                setAlpha(1f);
            });
            player.setOnCompletionListener(this::onRoundEnd);
            player.setOnErrorListener((mp, what, extra) -> {
                onFailed();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onFailed();
        }
    }

    public void stopPlayback() {
        pendingStart = false;
        isPlaying = false;
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
        }
    }

    public void release() {
        stopPlayback();
        releasePlayer();
        listener = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void setSound(float sound) {
        volume = Math.max(0f, Math.min(1f, sound));
        applyVolume();
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /** The rounds played to the end so far. */
    public int getCurPlayCount() {
        return curPlayCount;
    }

    /** How far the current round is, 0..1 (0 without a video). */
    public float getCurProcess() {
        MediaPlayer player = mMediaPlayer;
        if (player == null) return 0f;
        try {
            int duration = player.getDuration();
            return duration <= 0 ? 0f : Math.min(1f, player.getCurrentPosition() / (float) duration);
        } catch (IllegalStateException e) {
            return 0f;
        }
    }

    private void onRoundEnd(MediaPlayer mp) {
        curPlayCount++;
        if (playCount <= 0 || curPlayCount < playCount) {
            mp.seekTo(0);
            mp.start();
            return;
        }
        isPlaying = false;
        if (!keepLastFrame) {
            setAlpha(0f);
        }
        if (!suppressCompletion && listener != null) {
            listener.onCompletion();
        }
    }

    private void onFailed() {
        isPlaying = false;
        releasePlayer();
        if (!suppressError && listener != null) {
            listener.onCompletion();
        }
    }

    private void releasePlayer() {
        MediaPlayer player = mMediaPlayer;
        mMediaPlayer = null;
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private void applyVolume() {
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            float v = muted ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    private String videoPath() {
        if (TextUtils.isEmpty(src)) return null;
        if (src.startsWith("/") || src.contains("://")) return src;
        String base = host.basePath == null ? "" : host.basePath;
        return base + src;
    }

    // ---- size ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = getWidthValue() > 0 ? getWidthValue() : hostWidth;
        float h = getHeightValue() > 0 ? getHeightValue() : hostHeight;
        if (w > 0 && h > 0) {
            setMeasuredDimension(resolveSize((int) w, widthMeasureSpec), resolveSize((int) h, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // ---- texture ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (pendingStart) {
            startPlayback();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        stopPlayback();
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private static int parseInt(String s, int def) {
        if (TextUtils.isEmpty(s)) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static float parseFloat(String s) {
        if (TextUtils.isEmpty(s)) return 0f;
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
