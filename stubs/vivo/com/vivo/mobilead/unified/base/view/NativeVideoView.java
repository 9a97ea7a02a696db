// Stand-in for the vivo ad SDK: the view a native video plays in (a placeholder: start plays it through at once, reporting start, play and completion)
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener listener;
    private boolean mute;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void start() {
        playing = true;
        adstandin.Main.post(() -> {
            if (listener != null && playing) {
                listener.onVideoStart();
                listener.onVideoPlay();
                listener.onVideoCompletion();
                playing = false;
            }
        });
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }
}
