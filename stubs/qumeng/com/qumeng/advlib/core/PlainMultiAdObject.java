// Stand-in for the Qumeng (AiClk) ad SDK: the plain ad made from a request's slot: one placeholder image; shown full screen (interaction, reward) or as a splash it reports what the user does
package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PlainMultiAdObject implements IMultiAdObject {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    private static final int PLAIN_ECPM = 100;
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private static final long SPLASH_MILLIS = 5000L;
    private final String slotId;
    private final String requestId = UUID.randomUUID().toString();
    private final long loadedAt = System.currentTimeMillis();
    private boolean destroyed;
    private Boolean won;

    public PlainMultiAdObject(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public int getECPM() {
        return PLAIN_ECPM;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getInteractionType() {
        return 1;
    }

    @Override
    public int getMaterialType() {
        return 1;
    }

    @Override
    public boolean isValid() {
        return !destroyed && System.currentTimeMillis() - loadedAt < VALID_MILLIS;
    }

    @Override
    public String getTitle() {
        return "Ad " + slotId;
    }

    @Override
    public String getDesc() {
        return "Plain ad for slot " + slotId;
    }

    @Override
    public String getAppLogoUrl() {
        return adstandin.Placeholder.imageUrl(slotId);
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getAppPackageName() {
        return null;
    }

    @Override
    public AppInformation getAppInformation() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return new ArrayList<>(Collections.singletonList(adstandin.Placeholder.imageUrl(slotId)));
    }

    @Override
    public Pair<Integer, Integer> getMediaSize() {
        return new Pair<>(1280, 720);
    }

    @Override
    public View getVideoView(Context context) {
        return null;
    }

    @Override
    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
        if (container == null || listener == null) {
            return;
        }
        container.setOnClickListener(v -> listener.onAdClick());
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdClick());
                }
            }
        }
        adstandin.Placeholder.onShown(container, () -> {
            if (!destroyed) {
                listener.onADExposed();
            }
        });
    }

    @Override
    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        boolean shown = adstandin.Placeholder.showFullScreen(activity, slotId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onADExposed();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose(new Bundle());
            }
        });
        if (!shown) {
            adstandin.Main.post(() -> listener.onAdFailed("no activity to show in"));
        }
    }

    @Override
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        boolean shown = adstandin.Placeholder.showFullScreen(activity, slotId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onAdShow(new Bundle());
                listener.onVideoComplete(new Bundle());
                listener.onReward(new Bundle());
            }

            @Override
            public void onClick() {
                listener.onAdClick(new Bundle());
            }

            @Override
            public void onClose() {
                listener.onAdClose(new Bundle());
            }
        });
        if (!shown) {
            adstandin.Main.post(() -> listener.onVideoError(new Bundle()));
        }
    }

    @Override
    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        if (container == null) {
            return;
        }
        View splash = adstandin.Placeholder.splashView(container.getContext(), slotId, SPLASH_MILLIS, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onObShow();
            }

            @Override
            public void onClick() {
                listener.onObClicked();
            }

            @Override
            public void onClose() {
                listener.onObSkip();
            }

            @Override
            public void onTimeOver() {
                listener.onObTimeOver();
            }
        });
        container.removeAllViews();
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void winNotice(int price) {
        won = true;
    }

    @Override
    public void lossNotice(int price, String reason, String winner) {
        won = false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
