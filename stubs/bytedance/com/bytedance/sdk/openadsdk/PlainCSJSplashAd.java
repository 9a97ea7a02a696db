// Stand-in for the Bytedance (Pangle/CSJ) ad SDK: the plain splash made from the slot: its view reports show once on screen, click, and close when skipped or after 5 s
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class PlainCSJSplashAd extends PlainTTAd implements CSJSplashAd {
    private static final long COUNTDOWN_MILLIS = 5000L;
    /** Close type reported when the splash ends. */
    private static final int CLOSE_TYPE_SKIP = 1;
    private final Context context;
    private SplashAdListener listener;
    private View splashView;

    PlainCSJSplashAd(Context context, AdSlot slot) {
        super(slot);
        this.context = context;
    }

    private adstandin.AdEvents events() {
        return new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onSplashAdShow(PlainCSJSplashAd.this);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onSplashAdClick(PlainCSJSplashAd.this);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onSplashAdClose(PlainCSJSplashAd.this, CLOSE_TYPE_SKIP);
                }
            }
        };
    }

    @Override
    public View getSplashCardView() {
        return null;
    }

    @Override
    public View getSplashView() {
        if (splashView == null) {
            splashView = adstandin.Placeholder.splashView(context, codeId(), COUNTDOWN_MILLIS, events());
        }
        return splashView;
    }

    @Override
    public void hideSkipButton() {
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSplashCardListener(SplashCardListener listener) {
    }

    @Override
    public void showSplashCardView(ViewGroup container, Activity activity) {
    }

    @Override
    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        View view = getSplashView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
