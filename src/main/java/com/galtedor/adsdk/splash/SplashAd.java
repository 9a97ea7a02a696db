package com.galtedor.adsdk.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.galtedor.adsdk.comm.AdEventReporter;
import com.galtedor.adsdk.comm.RequestIdUtil;
import com.galtedor.adsdk.ext.csj.AdSdkManager;
import com.galtedor.adsdk.ext.util.LogUtil;
import com.galtedor.adsdk.ext.util.SdkAvailability;

/**
 * Splash ad of the Galtedor SDK, filled from the CSJ network (placement id = CSJ code id).
 * {@link #loadAdOnly()} loads; {@link #showAd(ViewGroup)} shows the loaded ad in a container.
 */
public class SplashAd {

    /** How long a loaded splash may be shown (ms). */
    public static final long EXPIRE_MILLIS = 30 * 60 * 1000L;
    /** Load time limit (ms). */
    public static final int LOAD_TIMEOUT = 3500;
    /** Countdown of a shown splash (ms), ticked each second. */
    public static final long SHOW_MILLIS = 5000L;

    private final Context context;
    private final String placeId;
    private final SplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String requestId = RequestIdUtil.newRequestId();
    private int width;
    private int height;
    private CSJSplashAd splashAd;
    private long remaining;
    private boolean dismissed;
    private boolean priceReported;

    public SplashAd(Context context, String placeId, SplashAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    /** Size in px of the area the splash will fill. */
    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void loadAdOnly() {
        if (!SdkAvailability.isCsjSdkAvailable()) {
            listener.onADError(100162);
            return;
        }
        try {
            TTAdNative adNative = AdSdkManager.getInstance().createAdNative(context, placeId);
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(placeId).setSupportDeepLink(true);
            if (width > 0 && height > 0) {
                builder.setImageAcceptedSize(width, height);
            }
            adNative.loadSplashAd(builder.build(), new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    // rendering follows
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    fail(error);
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    splashAd = ad;
                    listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MILLIS);
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    fail(error);
                }
            }, LOAD_TIMEOUT);
        } catch (Throwable t) {
            LogUtil.error("adsdk_splash", "csj splash load", t);
            listener.onADError(100167);
        }
    }

    private void fail(CSJAdError error) {
        if (error == null) {
            listener.onNoAD();
        } else {
            listener.onADError(error.getCode());
        }
    }

    public boolean isLoaded() {
        return splashAd != null;
    }

    /** The loaded ad's price, 0 before a load. */
    public int getEcpm() {
        if (splashAd == null) {
            return 0;
        }
        return AdSdkManager.price(splashAd.getMediaExtraInfo());
    }

    /** Shows the loaded splash in the container; nothing happens before a load. */
    public void showAd(ViewGroup container) {
        if (splashAd == null || container == null) {
            return;
        }
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                AdEventReporter.reportAdEvent(AdEventReporter.EVENT_SHOW, placeId, placeId, "csj", requestId,
                        getEcpm(), null);
                listener.onADPresent();
                startTicks();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                AdEventReporter.reportAdEvent(AdEventReporter.EVENT_CLICK, placeId, placeId, "csj", requestId,
                        getEcpm(), null);
                listener.onADClicked();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                dismiss();
            }
        });
        splashAd.showSplashView(container);
    }

    private void startTicks() {
        remaining = SHOW_MILLIS;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (dismissed) {
                return;
            }
            listener.onADTick(remaining);
            remaining -= 1000;
            if (remaining >= 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(tick);
        listener.onADDismissed();
    }

    public void sendWinNotification(int price) {
        if (splashAd != null && !priceReported) {
            priceReported = true;
            splashAd.win((double) price);
        }
    }

    public void sendLossNotification(int winPrice, int lossReason) {
        if (splashAd != null && !priceReported) {
            priceReported = true;
            splashAd.loss((double) winPrice, String.valueOf(lossReason), null);
        }
    }

    public void destroy() {
        dismissed = true;
        handler.removeCallbacks(tick);
        splashAd = null;
    }

    public interface SplashAdListener {
        /** Loaded; may be shown until the given time (ms since epoch). */
        void onADLoaded(long expireTimestamp);

        void onNoAD();

        void onADError(int code);

        void onADClicked();

        void onADPresent();

        /** Time left of the shown splash (ms). */
        void onADTick(long millisUntilFinished);

        void onADDismissed();
    }
}
