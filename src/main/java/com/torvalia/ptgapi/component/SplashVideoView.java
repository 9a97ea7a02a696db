/*
 * Shows a muted, looping splash video ad with a cover image that stays until playback is prepared.
 * init inflates the layout and collects the video player, cover, click-area and shake views, then
 * prepares the shake animation. setAd attaches a hidden controller and the ad's source, registers
 * prepared and error callbacks that report to the render listener, and starts playback. Separately
 * it loads a frame from the video as the cover before wiring click and shake handling through
 * CallManager. destroy and onDetachedFromWindow tear the player down through the shared player
 * manager.
 */
package com.torvalia.ptgapi.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.example.ptgapi.R;
import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayerManager;
import com.torvalia.ptgapi.component.videoplayer.PtgVideoPlayerController;
import com.torvalia.ptgapi.utils.MediaUtils;
import com.torvalia.ptgapi.utils.ShakeHelper;

/**
 * 视频广告展示
 */
public class SplashVideoView extends BaseCustomView {

    private VideoPreparedListener preparedListen;
    private String path = "";//video 播放路径

    private NiceVideoPlayer mAdVideoView;
    private ImageView image; //视频封面
    private TextView splashHotArea;//广告热点区域
    private LinearLayout splashShakeLayout;
    private ImageView splashShakeIv;

    @Override
    public void initAttr(AttributeSet attrs, int defStyleAttr) {

    }

    public SplashVideoView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    @SuppressLint("NewApi")
    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs, defStyleAttr);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.M)
    public void init(Context context) {

        mRoot = LayoutInflater.from(context).inflate(R.layout.ptg_splash_video_view, null);
        mAdVideoView = mRoot.findViewById(R.id.viedoView);
        image = mRoot.findViewById(R.id.image);
        splashHotArea = mRoot.findViewById(R.id.splashHotArea);
        splashShakeLayout = mRoot.findViewById(R.id.splashShakeLayout);
        splashShakeIv = mRoot.findViewById(R.id.splashShakeIv);

        // Both -1 values are MATCH_PARENT, so the inflated layout fills this view.
        addView(mRoot, -1, -1);
        initShakeAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void setAd(Ad ad) {

        // A null ad leaves path at its previous value, which starts as the empty string.
        if (ad != null) path = ad.getSrc();

        PtgVideoPlayerController controller = new PtgVideoPlayerController(getContext());
        mAdVideoView.setController(controller);

        // The controller only carries the URL and stays hidden, so the ad shows no playback
        // controls.
        controller.setVisibility(GONE);
        controller.setUrl(path);

        mAdVideoView.setOnPreparedListener(mp -> {
            // Each time the video is prepared it is set to loop and muted on both channels before
            // listeners hear of it.
            mp.setLooping(true);
            mp.setVolume(0, 0);
            if (preparedListen != null) {
                preparedListen.onPrepared(mp);
            }

            if (adRenderListener != null) {
                adRenderListener.onAdRenderSuccess(SplashVideoView.this);
            }

            if (image != null) {
                //当视频播放影藏图片
                image.postDelayed(() -> {
                    if (image != null) {
                        image.setVisibility(GONE);
                    }
                }, 180);
            }
        });

        mAdVideoView.setOnErrorListener(new NiceVideoPlayer.OnErrorListener() {
            @Override
            public void onTimeout() {
                // errorReported belongs to this one listener object, so a timeout and a playback
                // error together give at most one onAdRenderFail per setAd call.
                if (adRenderListener != null && !errorReported) {
                    errorReported = true;
                    adRenderListener.onAdRenderFail(SplashVideoView.this, 50007, new RuntimeException("Video timeout"));
                }
            }

            //播放错误回调
            private boolean errorReported;
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (adRenderListener != null && !errorReported) {
                    errorReported = true;
                    // The what and extra values from the MediaPlayer error go into the exception
                    // message.
                    adRenderListener.onAdRenderFail(SplashVideoView.this, 50009,
                            new RuntimeException("Video 运行错误 code : " + what + " extra : " + extra));
                }
                return false;
            }
        });

        mAdVideoView.start();

        // The cover frame is set and shown, and only then does CallManager wire the ad's click
        // area, shake layout and click listener. This happens inside the callback, after start()
        // has been called.
        MediaUtils.getImageForVideo(path, pic -> {
            if (image != null) {
                image.setImageBitmap(pic);
                image.setVisibility(VISIBLE);
            }
            CallManager.callShowControlView(getContext(), this, ad, mAdVideoView, splashHotArea, splashShakeLayout, adClickListener);
        });
    }

    public void setPreparedListen(VideoPreparedListener preparedListen) {
        this.preparedListen = preparedListen;
    }

    @Override
    public void startAnimation() {
        // The shake animation begins 300 ms after startAnimation is called.
        postDelayed(() -> {
            startShakeAnim(splashShakeIv);
        }, 300);
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyShakeAnim(splashShakeIv);

        // The sensor is unregistered under the context's hash code as a string.
        ShakeHelper.unregisterSensor(String.valueOf(getContext().hashCode()));

        // Teardown shows the cover again, then hides, pauses and releases the player before the
        // manager releases its player too.
        if (image != null) {
            image.setVisibility(VISIBLE);
        }
        if (mAdVideoView != null) {
            mAdVideoView.setVisibility(INVISIBLE);
            mAdVideoView.pause();
            mAdVideoView.release();
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    public interface VideoPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

}
