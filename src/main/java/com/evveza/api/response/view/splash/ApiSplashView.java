/*
 * Splash-ad view that fills its layout from nativeAd (logo, video media or first image, action
 * button text), registers the clickable views, and runs a once-per-second countdown on the main
 * looper. renderContent starts the countdown by calling updateCountdownText, which reports onTick,
 * shows the count on the skip button and posts the next tick. Each tick decrements countdown until
 * it is zero, then closeAd reports onHide and onAdClose. The paused flag is driven by lifecycle
 * events once the view is attached to a LifecycleOwner context. Ticks that arrive while it is set
 * do not decrement. A skip click or a detach removes every pending message, which ends the
 * countdown.
 */
package com.evveza.api.response.view.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.miui.zeus.landingpage.sdk.ApiVideoOptions;
import com.evveza.ad.R;
import com.evveza.api.response.view.base.BaseApiRenderView;
import com.evveza.common.glide.YYImageUtil;
import com.evveza.common.util.Util;

import java.util.List;

public class ApiSplashView extends BaseApiRenderView implements LifecycleObserver {
    public TextView closeButton;
    /**
     * Seconds left, starting at 5. When not paused, render shows 5, and each later tick shows 4,
     * 3, 2, 1, 0. The tick after 0 calls closeAd, about six seconds after render.
     */
    public int countdown = 5;
    // message code of the once-per-second countdown tick
    public final int state = 1;
    public StateListener listener;
    /**
     * Main-looper handler carrying the tick messages; cancelCountdown clears everything queued on
     * it.
     */
    public Handler handler;

    public ApiSplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == state) {
                    // At zero no further tick is posted, so closing ends the chain.
                    if (countdown <= 0) {
                        closeAd();
                    } else {
                        // A tick that arrives while paused does not decrement; it only schedules
                        // the next one so the countdown carries on after resume.
                        if (paused) {
                            handler.sendEmptyMessageDelayed(state, 1000);
                            return;
                        }
                        countdown--;
                        updateCountdownText();
                    }
                }
            }
        };
    }

    private void onCloseClick(View view) {
        // Cancelling first keeps a queued tick from calling closeAd a second time after the skip.
        cancelCountdown();
        closeAd();
    }

    @SuppressLint("SetTextI18n")
    private void updateCountdownText() {
        if (listener != null) {
            listener.onTick(countdown);
        }
        // Each call posts one follow-up tick, so a single call from renderContent drives the whole
        // chain; another call would start a second chain running alongside it.
        handler.sendEmptyMessageDelayed(state, 1000);
        if (closeButton != null) {
            closeButton.setText("跳过 " + countdown);
        }
    }

    @Override
    public void renderContent() {
        closeButton = findViewById(R.id.ad_mix_api_splash_close);
        closeButton.setOnClickListener(this::onCloseClick);
        ImageView logo = findViewById(R.id.ad_mix_api_splash_logo);
        // A non-zero logo resource wins over the logo URL. With neither, the logo is hidden
        // and not added to clickViews.
        if (nativeAd.getLogoResId() != 0) {
            logo.setBackgroundResource(nativeAd.getLogoResId());
            clickViews.add(logo);
        } else if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logo);
            clickViews.add(logo);
        } else {
            logo.setVisibility(GONE);
        }
        // Material type 2 fills the video group with the ad's media view. Any other type shows only
        // the first image URL, and nothing when the list is null or empty.
        if (nativeAd.getMaterialType() == 2) {
            FrameLayout videoGroupView = findViewById(R.id.ad_mix_api_splash_video_group);
            ApiVideoOptions config = new ApiVideoOptions.Builder()
                    .setAutoPlay(Util.Network.isWifiConnected())
                    .setPlayPolicy(0).build();
            videoGroupView.addView(nativeAd.getMediaView(getContext(), config),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView imageView = findViewById(R.id.ad_mix_api_splash_img);
            List<String> imgList = nativeAd.getImageUrls();
            if (imgList != null && imgList.size() > 0) {
                Glide.with(imageView)
                        .load(imgList.get(0))
                        .into(imageView);
            }
        }
        View detailButton = findViewById(R.id.ad_mix_api_splash_detail);
        TextView textView = findViewById(R.id.ad_mix_api_splash_detail_text);
        String text = nativeAd.getButtonText();
        // An empty button text falls back to a default: behavior 13 gets the download label, any
        // other behavior the details label.
        if (TextUtils.isEmpty(text)) {
            if (nativeAd.getBehavior() == 13) {
                text = "立即下载";
            }else {
                text = "查看详情";
            }
        }
        textView.setText(text);
        // Both the button container and its text are registered, so a tap on either counts as a
        // click.
        clickViews.add(detailButton);
        clickViews.add(textView);
        // Starts the countdown; nothing earlier posts a tick.
        updateCountdownText();
    }


    /**
     * Reports only to the listener, in the order onHide then onAdClose; it neither cancels the
     * handler nor removes the view, and does nothing without a listener.
     */
    public void closeAd() {
        if (listener != null) {
            listener.onHide();
            listener.onAdClose();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.api_splash_view_mix;
    }

    public void cancelCountdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Read by the tick handler and written by the lifecycle callbacks, all on the main thread. It
     * stays false when the context is not a LifecycleOwner.
     */
    public boolean paused = false;

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        paused = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        paused = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is registered only for a LifecycleOwner context; otherwise pause events
        // never reach this view.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so no closeAd fires once the view has left the window.
        cancelCountdown();
        if (listener != null) {
            listener.onHide();
        }
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the splash's visibility, countdown and close, all invoked on the main thread.
     */
    public interface StateListener {
        void onTick(int countdown);

        void onHide();

        void onShow();

        void onAdClose();
    }
}
