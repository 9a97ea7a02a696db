// Stand-in for the Honor (hihonor) ad SDK: a loaded splash: its view reports impression once on screen, click, and skip (1 skipped, 2 countdown over, after 5 s)
package com.hihonor.adsdk.base.api.splash;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.callback.AdListener;

public class SplashExpressAd {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    private static final long PLAIN_ECPM = 100L;
    private static final long COUNTDOWN_MILLIS = 5000L;
    private final Context context;
    private final String slotId;
    private final String requestId = java.util.UUID.randomUUID().toString();
    private AdListener listener;
    private View view;
    private boolean released;

    public SplashExpressAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getEcpm() {
        return PLAIN_ECPM;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        if (view == null && !released) {
            view = adstandin.Placeholder.splashView(context, slotId, COUNTDOWN_MILLIS, new adstandin.AdEvents() {
                @Override
                public void onShow() {
                    if (listener != null && !released) {
                        listener.onAdImpression();
                    }
                }

                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onAdSkip(1);
                    }
                }

                @Override
                public void onTimeOver() {
                    if (listener != null && !released) {
                        listener.onAdSkip(2);
                    }
                }
            });
        }
        return view;
    }

    public void release() {
        released = true;
        view = null;
    }
}
