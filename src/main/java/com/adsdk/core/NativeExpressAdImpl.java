package com.adsdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ptgapi.component.TrackingView;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.component.videoplayer.PtgVideoPlayerController;

import java.util.List;

/**
 * A native ad of the ad server. The host may render it itself (the material, getMediaView, and
 * registerAdvertViews for its views), or let render() build the SDK's own view (title, media and
 * description). Its show is reported once, when its container first comes on screen.
 */
public class NativeExpressAdImpl implements PtgNativeExpressAd {

    private final AdEventInfo info;
    private final AdSlot slot;
    private AdInteractionListener listener;
    private View expressView;
    private View mediaView;
    private boolean shown;

    public NativeExpressAdImpl(AdEventInfo info, AdSlot slot) {
        this.info = info;
        this.slot = slot;
    }

    @Override
    public void destroy() {
        if (mediaView instanceof NiceVideoPlayer) {
            ((NiceVideoPlayer) mediaView).release();
        }
        mediaView = null;
        expressView = null;
        listener = null;
    }

    @Override
    public boolean isReady() {
        return info.isReady();
    }

    @Override
    public boolean isVideo() {
        String mime = info.ad.getMime();
        return mime != null && mime.startsWith("video/");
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
        return NativeAdvertDataFactory.create(AdRequester.FORMAT_NATIVE, false, info);
    }

    @Override
    public CustomizeVideo getCustomizeVideo() {
        if (!isVideo()) {
            return null;
        }
        return new CustomizeVideo() {
            @Override
            public String getVideoUrl() {
                return info.ad.getSrc();
            }

            @Override
            public String getCoverUrl() {
                NativeAdvertData data = getAdvertData();
                return data != null ? data.getVideoCover() : null;
            }

            @Override
            public void reportVideoStart() {
                StatsCollector.get().add("video_start");
            }

            @Override
            public void reportVideoPause() {
                StatsCollector.get().add("video_pause");
            }

            @Override
            public void reportVideoComplete() {
                StatsCollector.get().add("video_complete");
            }
        };
    }

    /**
     * The ad's image, or a muted looping player for a video ad (one view per ad).
     */
    @Override
    public View getMediaView() {
        if (mediaView != null) {
            return mediaView;
        }
        Context context = PtgAdSdk.getContext();
        if (context == null) {
            return null;
        }
        if (isVideo()) {
            NiceVideoPlayer player = new NiceVideoPlayer(context);
            PtgVideoPlayerController controller = new PtgVideoPlayerController(context);
            controller.setUrl(info.ad.getSrc());
            player.setController(controller);
            player.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                if (slot.isPlayMuted()) {
                    mp.setVolume(0, 0);
                }
            });
            if (slot.isAutoPlay()) {
                player.start();
            }
            mediaView = player;
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            Glide.with(context).load(info.ad.getSrc()).into(image);
            mediaView = image;
        }
        return mediaView;
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    @Override
    public void render() {
        Context context = PtgAdSdk.getContext();
        View media = getMediaView();
        if (context == null || media == null) {
            return;
        }
        if (media.getParent() instanceof ViewGroup) {
            ((ViewGroup) media.getParent()).removeView(media);
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(info.ad.getTitle());
        column.addView(title);
        column.addView(media, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView desc = new TextView(context);
        desc.setText(info.ad.getDesc());
        column.addView(desc);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frame.setOnClickListener(v -> onClick(v));
        registerAdvertViews(frame, null, null, null);
        expressView = frame;
        if (listener != null) {
            listener.onRenderSuccess(frame);
        }
    }

    @Override
    public void registerAdvertViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> dislikeViews) {
        View.OnClickListener click = this::onClick;
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(click);
                }
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (view != null) {
                    view.setOnClickListener(click);
                }
            }
        }
        if (dislikeViews != null) {
            for (View view : dislikeViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    });
                }
            }
        }
        if (container != null) {
            TrackingView tracking = new TrackingView(container.getContext());
            tracking.setShowCallback(this::onShow);
            container.addView(tracking);
        }
    }

    private void onShow() {
        if (shown) {
            return;
        }
        shown = true;
        info.exposed = true;
        AdReporter.getInstance().reportAdEvent(info, slot);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void onClick(View view) {
        CallManager.callViewClick(view.getContext(), info.ad, slot);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyBidLoss(AdBidLossReason reason) {
        StatsCollector.get().add("bid_loss_" + (reason != null ? reason.getLossCode() : ""));
    }

    @Override
    public void notifyBidWin(double price, double secondPrice) {
        StatsCollector.get().add("bid_win");
    }
}
