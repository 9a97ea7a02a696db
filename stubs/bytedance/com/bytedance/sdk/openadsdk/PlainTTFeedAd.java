// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the plain feed/native/draw ad made from the slot: a large placeholder image; clicks on the registered views and its showing are reported
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PlainTTFeedAd extends PlainTTAd implements TTDrawFeedAd {
    private boolean destroyed;

    /** Set for a draw ad: its video is a view that the ad builds itself. */
    private final Context videoContext;
    private View videoView;

    PlainTTFeedAd(AdSlot slot) {
        this(slot, null);
    }

    PlainTTFeedAd(AdSlot slot, Context videoContext) {
        super(slot);
        this.videoContext = videoContext;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public Bitmap getAdLogo() {
        return adstandin.Placeholder.bitmap(codeId(), 32, 16);
    }

    /** A draw ad's video: a plain view of the slot, made once; an image ad has none. */
    @Override
    public View getAdView() {
        if (videoView == null && videoContext != null) {
            videoView = adstandin.Placeholder.view(videoContext, codeId(), getDescription(), null);
        }
        return videoView;
    }

    @Override
    public int getAppCommentNum() {
        return 0;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public int getAppSize() {
        return 0;
    }

    @Override
    public String getButtonText() {
        return "View";
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    @Override
    public String getDescription() {
        return "Plain ad for slot " + codeId();
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) {
        return null;
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return null;
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return null;
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(64, 64, adstandin.Placeholder.imageUrl(codeId()));
    }

    @Override
    public List<TTImage> getImageList() {
        return new ArrayList<>(Collections.singletonList(new TTImage(slot.getImgAcceptedWidth(),
                slot.getImgAcceptedHeight(), adstandin.Placeholder.imageUrl(codeId()))));
    }

    /** 3: one large image. */
    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public String getSource() {
        return "plain";
    }

    @Override
    public String getTitle() {
        return "Ad " + codeId();
    }

    @Override
    public TTImage getVideoCoverImage() {
        return null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), null, null, null, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, null, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, null, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> imageViews, View dislikeView, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, imageViews, null, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> imageViews, List<View> downloadInfoViews, View logoView, AdInteractionListener listener) {
        if (container == null || listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdClicked(v, this));
                }
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
                }
            }
        }
        adstandin.Placeholder.onShown(container, () -> {
            if (!destroyed) {
                listener.onAdShow(this);
            }
        });
    }

    @Override
    public void render() {
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    @Override
    public void setEasyPlayWidgetListener(EasyPlayWidgetListener listener) {
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
    }

    @Override
    public void uploadDislikeEvent(String event) {
    }

    @Override
    public int getAdViewHeight() {
        return slot.getImgAcceptedHeight();
    }

    @Override
    public int getAdViewWidth() {
        return slot.getImgAcceptedWidth();
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return null;
    }

    @Override
    public double getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }

    @Override
    public void setVideoRewardListener(VideoRewardListener listener) {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener listener) {
    }

    @Override
    public void setPauseIcon(Bitmap icon, int sizeDp) {
    }
}
