// Stand-in for the Baidu mobile ad SDK (mobads): the view a portrait video ad plays in: shows the ad's placeholder (there is no video)
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FeedPortraitVideoView extends FrameLayout {
    private boolean showProgress = true;
    private int progressBackgroundColor;
    private int progressBarColor;
    private int progressHeightDp;
    private boolean canClickVideo;
    private boolean useDownloadFrame;
    private boolean mute;
    private boolean playing;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public FeedPortraitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdData(NativeResponse response) {
        removeAllViews();
        if (response != null) {
            addView(adstandin.Placeholder.view(getContext(), response.getTitle(), response.getTitle(), null),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setShowProgress(boolean show) {
        this.showProgress = show;
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
    }

    public void setProgressBarColor(int color) {
        this.progressBarColor = color;
    }

    public void setProgressHeightInDp(int dp) {
        this.progressHeightDp = dp;
    }

    public void setCanClickVideo(boolean canClick) {
        this.canClickVideo = canClick;
    }

    public void setUseDownloadFrame(boolean use) {
        this.useDownloadFrame = use;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }
}
