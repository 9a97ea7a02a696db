// Stand-in for the Domob ad SDK: a loaded splash: render answers rendered; shown in a container it reports show, click, and close (1 skipped, 2 countdown over, after 5 s)
package com.domob.sdk.platform.interfaces.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.domob.sdk.common.code.DMAdBiddingCode;

public class DMTemplateAd {
    /** The stand-in's bid for every ad (there is no auction server). */
    private static final long PLAIN_BID_PRICE = 100L;
    private static final long COUNTDOWN_MILLIS = 5000L;
    private final Context context;
    private final String codeId;
    private final DMSplashAdListener loadListener;
    private SplashAdListener listener;
    private boolean rendered;
    private boolean destroyed;
    private Boolean won;

    public DMTemplateAd(Context context, String codeId, DMSplashAdListener loadListener) {
        this.context = context;
        this.codeId = codeId;
        this.loadListener = loadListener;
    }

    public long getBidPrice() {
        return PLAIN_BID_PRICE;
    }

    public void startRender() {
        adstandin.Main.post(() -> {
            if (destroyed) {
                loadListener.onRenderFail(3, "ad destroyed");
                return;
            }
            rendered = true;
            loadListener.onRenderSuccess(this);
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashAd(ViewGroup container) {
        if (!rendered || destroyed || container == null) {
            return;
        }
        View splash = adstandin.Placeholder.splashView(container.getContext(), codeId, COUNTDOWN_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose(1);
                }
            }

            @Override
            public void onTimeOver() {
                if (listener != null && !destroyed) {
                    listener.onAdClose(2);
                }
            }
        });
        container.removeAllViews();
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void biddingSuccess(int price) {
        won = true;
    }

    public void biddingFailed(int price, DMAdBiddingCode code) {
        won = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(int type);
    }
}
