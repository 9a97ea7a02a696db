// Stand-in for the vivo ad SDK: loads native ads and answers through the listener: one plain image ad per requested count, made from the position id
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AppElement;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    /** The stand-in's price when the request's floor is lower (there is no auction server). */
    static final int PLAIN_PRICE = 100;
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        String positionId = params == null ? null : params.getPositionId();
        adstandin.Main.post(() -> {
            if (positionId == null || positionId.isEmpty()) {
                listener.onNoAD(new AdError(402116, "position id is empty"));
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            for (int i = 0; i < params.getAdCount(); i++) {
                ads.add(new PlainResponse(positionId));
            }
            listener.onADLoaded(ads);
        });
    }

    private final class PlainResponse implements NativeResponse {
        private final String positionId;
        private boolean shown;

        PlainResponse(String positionId) {
            this.positionId = positionId;
        }

        @Override
        public int getMaterialMode() {
            return 2;
        }

        @Override
        public int getAdType() {
            return 1;
        }

        @Override
        public int getAPPStatus() {
            return 0;
        }

        @Override
        public int getPrice() {
            return Math.max(PLAIN_PRICE, params.getFloorPrice());
        }

        @Override
        public String getTitle() {
            return "Ad " + positionId;
        }

        @Override
        public String getDesc() {
            return "Plain ad for position " + positionId;
        }

        @Override
        public String getIconUrl() {
            return adstandin.Placeholder.imageUrl(positionId);
        }

        @Override
        public List<String> getImgUrl() {
            List<String> urls = new ArrayList<>();
            urls.add(adstandin.Placeholder.imageUrl(positionId));
            return urls;
        }

        @Override
        public AppElement getAppMiitInfo() {
            return null;
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View logoView) {
            if (container == null) {
                return;
            }
            container.setOnClickListener(v -> listener.onClick(this));
            adstandin.Placeholder.onShown(container, () -> {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(this);
                }
            });
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View logoView, NativeVideoView videoView) {
            registerView(container, logoView);
        }

        @Override
        public void sendWinNotification(int price) {
        }

        @Override
        public void sendLossNotification(int reason, int winPrice, int winBidder, String extra) {
        }
    }
}
