/*
 * Wraps a single VideoPlayerView child, sizes and lays it out to fill this view, and forwards
 * playback, XML loading and position queries to it. Once a file path is set, and while the player
 * is not playing, it decodes that image once, caches it and stretches it over its own bounds after
 * the children are drawn. The player's completion callback recycles the cached image and posts a
 * redraw, so the next draw decodes the file again.
 */
package app.media2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;
import app.animation.listener.Named;

public class MediaLayerView extends ViewGroup implements Named {
    private AnimationEngine host;
    private String filePath;
    private VideoPlayerView player;
    // 从文件解码的图片，播放器未播放时绘制
    private Bitmap cachedBitmap;

    public MediaLayerView(AnimationEngine host) {
        super(host.context);
        this.host = host;
        // The callback is an inner class, so it shares cachedBitmap with this view and can recycle
        // it.
        this.player = new VideoPlayerView(this.host, new RecycleCallback());
        this.addView(this.player);
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public void onAdded(String itemName) {
        this.player.onAdded(itemName);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the image on top of the player child while it is
        // idle.
        if (!this.player.isPlaying && this.filePath != null) {
            // Decoding happens only while the cache is empty; if decodeFile returns null, the next
            // draw tries again.
            if (cachedBitmap == null)
                cachedBitmap = BitmapFactory.decodeFile(this.filePath);
            if (cachedBitmap != null) {
                // A null source rect draws the whole bitmap scaled to the view, ignoring aspect
                // ratio: a 100x50 image in a 200x200 view is stretched to 200x200.
                Rect rect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
                canvas.drawBitmap(cachedBitmap, null, rect, null);
            }
        }
    }

    /**
     * 监听播放的回调类
     */
    public class RecycleCallback implements VideoPlayerView.CompletionListener {

        @Override
        public void onCompletion() {
            // The isRecycled check stops a second recycle; nulling the field lets dispatchDraw
            // decode a fresh copy.
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            // 通过Handler投递重绘
            Handler uiHandler = getHandler();
            if (uiHandler != null)
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, 0);
        }
    }

    @Override
    public void onRemoved(String itemName) {

    }

    public MediaPlayer getCurMediaplay() {
        return player.getmMediaPlayer();
    }

    public int getCurPlayCount() {
        return player.getCurPlayCount();
    }

    public float getCurProcess() {
        return player.getCurProcess();
    }

    public float getHeightValue() {
        return player.getHeightValue();
    }

    @Override
    public String getName() {
        return player.getName();
    }

    public float getWidthValue() {
        return player.getWidthValue();
    }

    public float getXValue() {
        return player.getXValue();
    }

    public float getYValue() {
        return player.getYValue();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r, b arguments are unused; the child fills this view from its own origin.
        player.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs pass through unchanged, so this view always takes the player's measured size.
        player.measure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(player.getMeasuredWidth(), player.getMeasuredHeight());
    }

    public void release(){
        if (this.player != null) {
            player.release();
            player = null;
        }
    }

    public void playVideo(String type, int playCount, String keepLastFrameNum, String hostViewWidth, String hostViewHeight) {
        this.player.play(type, playCount, keepLastFrameNum, hostViewWidth, hostViewHeight);
    }

    public void setPlaybackFlags(boolean suppressCompletion, boolean suppressError) {
        this.player.setPlaybackFlags(suppressCompletion, suppressError);
    }

    public boolean loadFromXml(XmlPullParser xmlData, String tagName) {
        // Only the parser is forwarded; tagName is not used.
        return this.player.loadFromXml(xmlData);
    }

    public void startPlayback() {
        this.player.startPlayback();
    }

    public void setFilePath(String path) {
        // Plain concatenation adds no separator, so basePath "res/" with "a.png" gives
        // "res/a.png".
        this.filePath = this.host.basePath + path;
    }

    public void stopPlayback() {
        this.player.stopPlayback();
    }

    public void setSound(float sound) {
        this.player.setSound(sound);
    }

    public void setVideoMute(boolean mute) {
        this.player.setVideoMute(mute);
    }
}
