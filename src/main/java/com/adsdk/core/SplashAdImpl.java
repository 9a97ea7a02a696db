package com.adsdk.core;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ptgapi.component.SplashVideoView;

/**
 * A splash ad of the ad server: its image (or video) fills the container, with a skip button
 * that counts down 5 seconds; the ad's end is a skip or the time running out.
 */
public class SplashAdImpl implements PtgSplashAd {

    private static final int SHOW_SECONDS = 5;

    private final AdEventInfo info;
    private final AdSlot slot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private View adView;
    private int secondsLeft;
    private boolean finished;

    public SplashAdImpl(AdEventInfo info, AdSlot slot) {
        this.info = info;
        this.slot = slot;
    }

    @Override
    public void destroy() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (adView instanceof SplashVideoView) {
            ((SplashVideoView) adView).destroy();
        }
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    @Override
    public boolean isReady() {
        return info.isReady();
    }

    @Override
    public long getEcpm() {
        return info.ecpm;
    }

    @Override
    public String getAdId() {
        return info.ad.getId();
    }

    @Override
    public NativeAdvertData getAdvertData() {
        return NativeAdvertDataFactory.create(AdRequester.FORMAT_SPLASH, true, info);
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (!info.isReady()) {
            if (listener != null) {
                listener.onRenderError(new AdErrorImpl(50007, "广告资源已过期！请获取最新广告资源。"));
            }
            return;
        }
        FrameLayout root = new FrameLayout(container.getContext());
        View media;
        String mime = info.ad.getMime();
        if (mime != null && mime.startsWith("video/")) {
            SplashVideoView video = new SplashVideoView(container.getContext());
            video.setAdClickListener(v -> onClick());
            video.setAd(info.ad);
            media = video;
        } else {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(info.ad.getSrc()).into(image);
            image.setOnClickListener(v -> onClick());
            media = image;
        }
        root.addView(media, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView skip = new TextView(container.getContext());
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x66000000);
        int padding = (int) (8 * container.getResources().getDisplayMetrics().density);
        skip.setPadding(padding * 2, padding, padding * 2, padding);
        skip.setOnClickListener(v -> finish(true));
        root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView = root;
        container.removeAllViews();
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        info.exposed = true;
        AdReporter.getInstance().reportAdEvent(info, slot);
        if (listener != null) {
            listener.onRenderSuccess();
            listener.onAdShow();
        }
        secondsLeft = SHOW_SECONDS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                if (secondsLeft <= 0) {
                    finish(false);
                    return;
                }
                skip.setText("跳过 " + secondsLeft);
                secondsLeft--;
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void onClick() {
        CallManager.callViewClick(adView != null ? adView.getContext() : null, info.ad, slot);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }
}
