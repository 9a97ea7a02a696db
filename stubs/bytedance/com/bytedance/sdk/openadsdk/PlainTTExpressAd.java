// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the plain express ad made from the slot: render() makes a placeholder view of the requested size; its showing, clicks and closing are reported
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

class PlainTTExpressAd extends PlainTTAd implements TTNativeExpressAd {
    private final Context context;
    private View view;
    private ExpressAdInteractionListener listener;

    PlainTTExpressAd(Context context, AdSlot slot) {
        super(slot);
        this.context = context;
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return null;
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public void registerClickableRects(JSONObject rects) {
    }

    @Override
    public void render() {
        View made = adstandin.Placeholder.view(context, codeId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(view, getInteractionType());
                }
            }

            @Override
            public void onClose() {
            }
        });
        view = made;
        adstandin.Placeholder.onShown(made, () -> {
            if (listener != null && view == made) {
                listener.onAdShow(made, getInteractionType());
            }
        });
        float density = context.getResources().getDisplayMetrics().density;
        float width = slot.getExpressViewAcceptedWidth() > 0 ? slot.getExpressViewAcceptedWidth() : slot.getImgAcceptedWidth() / density;
        float height = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : slot.getImgAcceptedHeight() / density;
        adstandin.Main.post(() -> {
            if (listener != null && view == made) {
                listener.onRenderSuccess(made, width, height);
            }
        });
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSlideIntervalTime(int intervalMillis) {
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    /** Shows the ad full screen (an interstitial); closing it reports onAdDismiss. */
    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (!adstandin.Placeholder.showFullScreen(activity, codeId(), null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(view, getInteractionType());
                }
            }

            @Override
            public void onClose() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        })) {
            adstandin.Main.post(() -> {
                if (listener != null) {
                    listener.onRenderFail(view, "no activity to show in", 0);
                }
            });
        }
    }

    @Override
    public void unRegisterRects() {
    }

    @Override
    public void uploadDislikeEvent(String event) {
    }
}
