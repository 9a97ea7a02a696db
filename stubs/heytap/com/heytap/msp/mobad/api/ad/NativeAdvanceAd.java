// Stand-in for the HeyTap (OPPO) mobile ad SDK: loads native ads and answers through the listener: one plain one-image ad made from the position id
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.PlainMobAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdvanceAd {
    private static final int ERROR_NO_POS_ID = 10001;
    private final Context context;
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        adstandin.Main.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onAdFailed(ERROR_NO_POS_ID, "posId is empty");
                return;
            }
            listener.onAdSuccess(new ArrayList<>(Collections.singletonList(new PlainData(posId))));
        });
    }

    private static final class PlainData extends PlainMobAd implements INativeAdvanceData {
        private INativeAdvanceInteractListener interactListener;
        private boolean released;

        PlainData(String posId) {
            super(posId);
        }

        @Override
        public int getCreativeType() {
            return 6;
        }

        @Override
        public String getTitle() {
            return "Ad " + posId;
        }

        @Override
        public String getDesc() {
            return "Plain ad for position " + posId;
        }

        @Override
        public String getClickBnText() {
            return "View";
        }

        private List<INativeAdFile> file() {
            String url = adstandin.Placeholder.imageUrl(posId);
            INativeAdFile file = () -> url;
            return new ArrayList<>(Collections.singletonList(file));
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return file();
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return file();
        }

        @Override
        public INativeAdvanceComplianceInfo getComplianceInfo() {
            return null;
        }

        @Override
        public void bindToComplianceView(Context context, List<View> permissionViews, INativeComplianceListener permissionListener,
                                         List<View> privacyViews, INativeComplianceListener privacyListener,
                                         List<View> introViews, INativeComplianceListener introListener) {
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            this.interactListener = listener;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            if (container == null) {
                return;
            }
            View.OnClickListener click = v -> {
                if (interactListener != null) {
                    interactListener.onClick();
                }
            };
            container.setOnClickListener(click);
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view != null) {
                        view.setOnClickListener(click);
                    }
                }
            }
            adstandin.Placeholder.onShown(container, () -> {
                if (interactListener != null && !released) {
                    interactListener.onShow();
                }
            });
        }

        @Override
        public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
            adstandin.Main.post(() -> listener.onVideoPlayError(10003, "not a video ad"));
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
