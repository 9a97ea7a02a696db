// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the plain full-screen video ad made from the slot: shown full screen, it reports show and video complete, then click and close as the user does them
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

class PlainTTFullScreenVideoAd extends PlainTTAd implements TTFullScreenVideoAd {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private final long expiration = System.currentTimeMillis() + VALID_MILLIS;
    private FullScreenVideoAdInteractionListener listener;

    PlainTTFullScreenVideoAd(AdSlot slot) {
        super(slot);
    }

    @Override
    public long getExpirationTimestamp() {
        return expiration;
    }

    /** 0: a plain video. */
    @Override
    public int getFullVideoAdType() {
        return 0;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        adstandin.Placeholder.showFullScreen(activity, codeId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        showFullScreenVideoAd(activity);
    }
}
