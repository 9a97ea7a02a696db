// Stand-in for the Tencent GDT (Youlianghui) ad SDK: loads native ads and answers through the listener: count plain one-image ads made from the position id
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PlainBid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {
    private static final int PICTURE_WIDTH = 1280;
    private static final int PICTURE_HEIGHT = 720;
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;
    private int maxVideoDuration;
    private int minVideoDuration;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setMinVideoDuration(int seconds) {
        this.minVideoDuration = seconds;
    }

    public void loadData(int count) {
        adstandin.Main.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(AdError.NO_POS_ID, "posId is empty"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                ads.add(new PlainData(posId));
            }
            listener.onADLoaded(ads);
        });
    }

    private static final class PlainData implements NativeUnifiedADData {
        private final PlainBid bid;
        private boolean destroyed;

        PlainData(String posId) {
            this.bid = new PlainBid(posId);
        }

        @Override
        public String getTitle() {
            return "Ad " + bid.getPosId();
        }

        @Override
        public String getDesc() {
            return "Plain ad for position " + bid.getPosId();
        }

        @Override
        public String getIconUrl() {
            return adstandin.Placeholder.imageUrl(bid.getPosId());
        }

        @Override
        public String getImgUrl() {
            return adstandin.Placeholder.imageUrl(bid.getPosId());
        }

        @Override
        public List<String> getImgList() {
            return new ArrayList<>(Collections.singletonList(getImgUrl()));
        }

        @Override
        public int getPictureWidth() {
            return PICTURE_WIDTH;
        }

        @Override
        public int getPictureHeight() {
            return PICTURE_HEIGHT;
        }

        @Override
        public int getAdPatternType() {
            return 4;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getECPM() {
            return bid.getECPM();
        }

        @Override
        public Map<String, Object> getExtraInfo() {
            return bid.getExtraInfo();
        }

        @Override
        public boolean isValid() {
            return !destroyed && bid.isValid();
        }

        @Override
        public void bindAdToView(Context context, ViewGroup container, List<View> clickViews, NativeADEventListener listener) {
            if (container == null || listener == null) {
                return;
            }
            container.setOnClickListener(v -> listener.onADClicked());
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view != null) {
                        view.setOnClickListener(v -> listener.onADClicked());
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
        public void sendWinNotification(int price) {
            bid.win();
        }

        @Override
        public void sendLossNotification(Map<String, Object> info) {
            bid.loss();
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
