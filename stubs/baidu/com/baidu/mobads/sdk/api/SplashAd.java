// Stand-in for the Baidu mobile ad SDK (mobads): a splash: the load answers loaded (a plain ad made from the placement); shown in a container it reports present, click, and dismissed (skip or the 5 s countdown); the focus icon a shown splash leaves behind is not drawn, so registering it reports nothing
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SplashAd {
    private static final long COUNTDOWN_MILLIS = 5000L;
    private final Context context;
    private final String placeId;
    private final RequestParameters requestParameters;
    private final SplashAdListener listener;
    private String appSid;
    private int bidFloor;
    private boolean loaded;
    private boolean destroyed;

    public SplashAd(Context context, String placeId, RequestParameters params, SplashAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.requestParameters = params;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setBidFloor(int floor) {
        this.bidFloor = floor;
    }

    public void load() {
        adstandin.Main.post(() -> {
            if (placeId == null || placeId.isEmpty()) {
                listener.onAdFailed("placement id is empty");
                return;
            }
            loaded = true;
            listener.onADLoaded();
        });
    }

    public String getECPMLevel() {
        return loaded ? XAdNativeResponse.ecpmLevel(bidFloor) : "";
    }

    /** Puts the splash into the container; nothing when not loaded, destroyed or no container. */
    public void show(ViewGroup container) {
        if (!loaded || destroyed || container == null) {
            return;
        }
        adstandin.Placeholder.showSplash(container, placeId, COUNTDOWN_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onAdPresent();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                if (!destroyed) {
                    listener.onAdDismissed();
                }
            }
        });
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener biddingListener) {
        if (biddingListener != null) {
            adstandin.Main.post(() -> biddingListener.onBiddingResult(true, "", new HashMap<>()));
        }
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener biddingListener) {
        if (biddingListener != null) {
            adstandin.Main.post(() -> biddingListener.onBiddingResult(true, "", new HashMap<>()));
        }
    }

    public void destroy() {
        destroyed = true;
    }

    /** Registers the focus icon of the last splash on the activity; the stand-in draws none, so nothing is reported. */
    public static void registerEnterTransition(Activity activity, int topMargin, int bottomMargin, SplashFocusAdListener listener) {
    }

    public interface SplashAdListener {
        void onADLoaded();

        void onAdFailed(String msg);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }

    public interface SplashFocusAdListener {
        void onAdIconShow();

        void onAdClick();

        void onAdClose();

        void onLpClosed();
    }
}
