/*
 * Overlay over a VideoPlayer that switches between a cover picture, a loading or play button, and
 * an after-play image or web page, according to the integer state passed to updateState.
 * bindPlayer must come first, because showBeforeState, showAfterState and showPreparing read the
 * bound player without a null check. A Handler polls the player once a second from startProgress
 * until stopProgress or state 7, and reports position and percentage back through
 * progressCallBack. Detaching from the window stops polling, drops the player, clears the images
 * and destroys the embedded WebView.
 */
package com.evveza.thirdparty.api.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.media.VideoPlayer;

public class ApiMediaCoverView extends FrameLayout {

    /**
     * The only message the progress handler acts on.
     */
    public static final int MSG_UPDATE_PROGRESS = 0x01;
    public ImageView beforePicImage;
    public ImageView defaultImage;
    public WebView afterWebView;
    public ImageView afterImage;
    public ImageView playerStateView;
    /**
     * Last position reported, so a position that has not changed between ticks sends no callback.
     */
    private long lastPosition;
    /**
     * Set through setAdSiteId and read only by the play-button click.
     */
    public int adSiteId;
    private VideoPlayer player;

    @SuppressLint("HandlerLeak")
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                if (progressHandler != null) {
                    YYUtils.sendEmptyMessageDelayed(progressHandler, MSG_UPDATE_PROGRESS, 1000);
                }
                updateProgress();
            }
        }
    };

    public ApiMediaCoverView(@NonNull Context context) {
        this(context, null);
    }

    public ApiMediaCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so findViewById on the returned root finds this
        // layout's children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.api_media_cover_view, this, true);
        beforePicImage = inflate.findViewById(R.id.api_media_cover_view_video_before);
        defaultImage = inflate.findViewById(R.id.api_media_cover_view_video_default);
        afterWebView = inflate.findViewById(R.id.api_media_cover_view_video_wv_after);
        afterImage = inflate.findViewById(R.id.api_media_cover_view_after_default);
        playerStateView = inflate.findViewById(R.id.api_media_cover_view_player_state);
        playerStateView.setOnClickListener(ApiMediaCoverView.this::onPlayerStateClick);
        // Order matters here: a setting written by both methods, such as DOM storage, keeps
        // initWebView's value, so it ends up enabled.
        secureWebView();
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = afterWebView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // App cache limit of 200 * 1024 * 1024 = 209,715,200 bytes.
        webSettings.setAppCacheMaxSize(200 * 1024 * 1024);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        // Strictly greater than 21, so API 21 itself takes the else branch and keeps the default
        // mixed-content mode.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            webSettings.setBlockNetworkImage(false);
        }

        // Each override only delegates to the default WebViewClient behavior.
        afterWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            @TargetApi(android.os.Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    private void onPlayerStateClick(View v) {
        // Rapid repeat taps return early, so start is not called twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (player != null) {
            player.start();
            // For ad site 1 only the button disappears. Otherwise showPreparing shows the loading
            // icon while the player is preparing, or hides the whole overlay.
            if (1 == adSiteId) {
                playerStateView.setVisibility(GONE);
            } else {
                showPreparing();
            }
        }
    }

    private void secureWebView() {
        WebSettings webSettings = afterWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes these JavaScript interfaces by name before any page is loaded into the
            // WebView.
            afterWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            afterWebView.removeJavascriptInterface("accessibility");
            afterWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    private void showAfterState() {
        // An empty after URL hides the whole overlay. A web after-page was already loaded in
        // bindPlayer and is only revealed here, while an image URL is loaded again into
        // afterImage.
        String afterUrl = player.getAfterUrl();
        //资源地址为空则不显示该view
        if (TextUtils.isEmpty(afterUrl)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            //网页显示
            if (player.isAfterWeb()) {
                beforePicImage.setVisibility(GONE);
                afterImage.setVisibility(GONE);
                defaultImage.setVisibility(GONE);
                afterWebView.setVisibility(VISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                //隐藏播放按钮
                playerStateView.setVisibility(GONE);
            } else {
                beforePicImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), afterUrl, afterImage, player.getLoadingDefaultResId());
                afterImage.setVisibility(VISIBLE);
                defaultImage.setVisibility(GONE);
                afterWebView.setVisibility(GONE);
                //隐藏播放按钮
                playerStateView.setVisibility(GONE);
            }
        }
    }

    private void showBeforeState() {
        setVisibility(VISIBLE);
        afterImage.setVisibility(GONE);
        afterWebView.setVisibility(GONE);
        playerStateView.setVisibility(VISIBLE);
        // With no cover URL the overlay gets a grey #E0E0E0 background and the placeholder image.
        // Otherwise the background is transparent and the cover is loaded.
        if (TextUtils.isEmpty(player.getBeforePicUrl())) {
            setBackgroundColor(Color.parseColor("#E0E0E0"));
            defaultImage.setVisibility(VISIBLE);
            beforePicImage.setVisibility(GONE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            defaultImage.setVisibility(GONE);
            beforePicImage.setVisibility(VISIBLE);
            YYImageUtil.loadImage(getContext(), player.getBeforePicUrl(), beforePicImage, player.getLoadingDefaultResId());
        }
        // Overrides the VISIBLE set above, so auto-playing players get no play button.
        playerStateView.setVisibility(player.isAutoPlayer() ? GONE : VISIBLE);
    }

    private void showPlayButton() {
        setVisibility(VISIBLE);
        beforePicImage.setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
        defaultImage.setVisibility(GONE);
        afterImage.setVisibility(GONE);
        afterWebView.setVisibility(GONE);
        playerStateView.setImageResource(R.mipmap.yy_common_video_play);
        playerStateView.setVisibility(VISIBLE);
    }

    private void showPreparing() {
        // A player that is not preparing leaves the whole overlay GONE.
        if (player.isPreparing()) {
            showLoading();
        } else {
            setVisibility(GONE);
        }
    }

    private void removeProgressCallbacks() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateProgress() {
        if (player != null) {
            long position = player.getCurrentPosition();
            if (lastPosition != position) {
                lastPosition = position;
                long duration = player.duration();
                // Percent of duration, truncated: position 30000 of duration 120000 gives 30000 *
                // 100 / 120000 = 25.
                int progress = (int) (position * 100.0F / duration);
                player.progressCallBack(position, progress);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears queued ticks so the handler stops rescheduling itself once the view is off the
        // window.
        removeProgressCallbacks();
        player = null;
        if (beforePicImage != null) {
            beforePicImage.setImageBitmap(null);
        }
        if (defaultImage != null) {
            defaultImage.setImageBitmap(null);
        }
        if (afterImage != null) {
            afterImage.setImageBitmap(null);
        }
        if (playerStateView != null) {
            playerStateView.setImageBitmap(null);
        }
        if (afterWebView != null) {
            // The WebView is removed from the hierarchy before destroy is called on it.
            removeView(afterWebView);
            afterWebView.destroy();
        }
    }

    public void bindPlayer(VideoPlayer player) {
        this.player = player;
        // A null player is stored, but the views are left untouched.
        if (player != null) {
            playerStateView.setVisibility(player.isAutoPlayer() ? GONE : VISIBLE);
            // With an empty cover URL, the empty URL is still handed to loadImage, targeting
            // defaultImage with the loading resource.
            if (TextUtils.isEmpty(this.player.getBeforePicUrl())) {
                defaultImage.setVisibility(VISIBLE);
                beforePicImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), this.player.getBeforePicUrl(), defaultImage, this.player.getLoadingDefaultResId());
            } else {
                defaultImage.setVisibility(GONE);
                beforePicImage.setVisibility(VISIBLE);
                YYImageUtil.loadImage(getContext(), this.player.getBeforePicUrl(), beforePicImage, this.player.getLoadingDefaultResId());
            }
            //后续UI加载
            String afterUrl = this.player.getAfterUrl();
            // After content is fetched now but stays hidden until updateState(7) calls
            // showAfterState.
            if (!TextUtils.isEmpty(afterUrl)) {
                if (this.player.isAfterWeb()) {
                    afterWebView.loadUrl(afterUrl);
                } else {
                    YYImageUtil.loadImage(getContext(), afterUrl, afterImage, this.player.getLoadingDefaultResId());
                }
            }
        }
    }

    /**
     * Unlike bindPlayer, an empty cover URL sets the loading resource on defaultImage directly.
     * Without a bound player, nothing happens.
     */
    public void refreshBeforeImage() {
        if (player != null) {
            if (TextUtils.isEmpty(player.getBeforePicUrl())) {
                beforePicImage.setVisibility(GONE);
                defaultImage.setVisibility(VISIBLE);
                defaultImage.setImageResource(player.getLoadingDefaultResId());
            } else {
                beforePicImage.setVisibility(VISIBLE);
                defaultImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), player.getBeforePicUrl(), beforePicImage, player.getLoadingDefaultResId());
            }
        }
    }

    public void updateState(int playerState) {
        // States 0 and 1 show the cover, 2 and 5 the loading icon, 3 defers to showPreparing, 4
        // and 6 the play button, and 7 stops polling and shows the after content. Any other value
        // changes nothing.
        switch (playerState) {
            case 0:
                showBeforeState();
                break;
            case 1:
                showBeforeState();
                break;
            case 2:
                showLoading();
                break;
            case 3:
                showPreparing();
                break;
            case 4:
            case 6:
                showPlayButton();
                break;
            case 7:
                removeProgressCallbacks();
                showAfterState();
                break;
            case 5:
                showLoading();
                break;
        }
    }

    public void stopProgress() {
        removeProgressCallbacks();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        defaultImage.setVisibility(GONE);
        beforePicImage.setVisibility(GONE);
        afterImage.setVisibility(GONE);
        afterWebView.setVisibility(GONE);
        playerStateView.setImageResource(R.mipmap.yy_common_video_loading);
        playerStateView.setVisibility(VISIBLE);
    }

    /**
     * Each call queues another self-repeating tick, so calling it again while polling runs adds a
     * second chain of updates.
     */
    public void startProgress() {
        if (progressHandler != null) {
            YYUtils.sendEmptyMessageDelayed(progressHandler, MSG_UPDATE_PROGRESS, 1000);
        }
    }

    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }
}
