package com.torvalia.adsdk.lib.interf;

import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;

import java.util.List;

/**
 * A loaded native ad that the SDK can render itself (getExpressAdView after render) or hand to
 * the host to render (getAdvertData, getMediaView).
 */
public interface PtgNativeExpressAd {

    void destroy();

    boolean isReady();

    boolean isVideo();

    long getEcpm();

    String getAdId();

    NativeAdvertData getAdvertData();

    CustomizeVideo getCustomizeVideo();

    View getMediaView();

    View getExpressAdView();

    void render();

    void registerAdvertViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> dislikeViews);

    void setExpressInteractionListener(AdInteractionListener listener);

    void notifyBidLoss(AdBidLossReason reason);

    void notifyBidWin(double price, double secondPrice);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess(View view);

        void onRenderFail(AdError adError);
    }

    /**
     * The video of a self-rendered video ad, for a host that plays it with its own player and
     * reports the playback.
     */
    interface CustomizeVideo {
        String getVideoUrl();

        String getCoverUrl();

        void reportVideoStart();

        void reportVideoPause();

        void reportVideoComplete();
    }
}
