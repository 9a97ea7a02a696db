package com.torvalia.ptgapi.component.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Controls of a NiceVideoPlayer; it holds the address the player plays.
 */
public class PtgVideoPlayerController extends FrameLayout {

    private String url;

    public PtgVideoPlayerController(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
