package com.adsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdSlot;

/**
 * An interstitial ad of the ad server, shown as a dialog with the ad's image and a close button.
 */
public class InteractionAdImpl implements PtgInteractionAd {

    private final AdEventInfo info;
    private final AdSlot slot;
    private AdInteractionListener listener;
    private Dialog dialog;

    public InteractionAdImpl(AdEventInfo info, AdSlot slot) {
        this.info = info;
        this.slot = slot;
    }

    @Override
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public long getEcpm() {
        return info.ecpm;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInteractionAd(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onRenderError(new AdErrorImpl(50009, "no activity to show the ad"));
            }
            return;
        }
        if (!info.isReady()) {
            if (listener != null) {
                listener.onRenderError(new AdErrorImpl(50007, "广告资源已过期！请获取最新广告资源。"));
            }
            return;
        }
        dialog = new Dialog(activity);
        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        Glide.with(activity).load(info.ad.getSrc()).into(image);
        image.setOnClickListener(v -> {
            CallManager.callViewClick(activity, info.ad, slot);
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x66000000);
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(DismissListenerWrapper.wrap(d -> {
            if (listener != null) {
                listener.onAdDismiss();
            }
        }));
        dialog.show();
        info.exposed = true;
        AdReporter.getInstance().reportAdEvent(info, slot);
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
