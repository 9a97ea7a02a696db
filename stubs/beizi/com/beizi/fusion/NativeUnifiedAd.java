// Stand-in for the BeiZi (fusion) ad SDK: a native ad request: the load answers with a plain one-image ad made from the placement
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAd {
    /** The stand-in's eCPM for every ad (there is no auction server). */
    private static final int PLAIN_ECPM = 100;
    private final Context context;
    private final String placeId;
    private final NativeUnifiedAdListener listener;
    private final long timeoutMillis;
    private final int count;
    private boolean hideAdLogo;
    private boolean loaded;
    private boolean destroyed;

    public NativeUnifiedAd(Context context, String placeId, NativeUnifiedAdListener listener, long timeoutMillis, int count) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        this.count = count;
    }

    public void setHideAdLogo(boolean hide) {
        this.hideAdLogo = hide;
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            if (placeId == null || placeId.isEmpty() || context == null) {
                listener.onAdFailed(1001);
                return;
            }
            loaded = true;
            listener.onAdLoaded(new PlainResponse());
        });
    }

    /** Resumes the ad's video (the plain ad has none). */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }

    private final class PlainResponse implements NativeUnifiedAdResponse {
        private final FrameLayout container = new FrameLayout(context);

        @Override
        public int getMaterialType() {
            return 1;
        }

        @Override
        public boolean isVideo() {
            return false;
        }

        @Override
        public String getTitle() {
            return "Ad " + placeId;
        }

        @Override
        public String getDescription() {
            return "Plain ad for placement " + placeId;
        }

        @Override
        public String getIconUrl() {
            return adstandin.Placeholder.imageUrl(placeId);
        }

        @Override
        public String getImageUrl() {
            return adstandin.Placeholder.imageUrl(placeId);
        }

        @Override
        public List<String> getImgList() {
            return new ArrayList<>(Collections.singletonList(getImageUrl()));
        }

        @Override
        public String getActionText() {
            return "View";
        }

        @Override
        public int getECPM() {
            return PLAIN_ECPM;
        }

        @Override
        public ViewGroup getViewContainer() {
            return container;
        }

        @Override
        public View getVideoView() {
            return null;
        }

        @Override
        public void registerViewForInteraction(List<View> clickViews) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view != null) {
                        view.setOnClickListener(v -> listener.onAdClick());
                    }
                }
            }
            View shown = clickViews != null && !clickViews.isEmpty() && clickViews.get(0) != null ? clickViews.get(0) : container;
            adstandin.Placeholder.onShown(shown, () -> {
                if (!destroyed) {
                    listener.onAdShown();
                }
            });
        }
    }
}
