// Stand-in for the JD (JADYun) ad SDK: a native ad request: the load answers with one plain image ad made from the slot; registering a view reports its showing and clicks
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JADNative {
    /** The stand-in's price for every ad (there is no auction server). */
    private static final int PLAIN_PRICE = 100;
    private final JADSlot slot;
    private final JADVideoReporter videoReporter = new JADVideoReporter();
    private List<JADMaterialData> dataList = new ArrayList<>();
    private boolean destroyed;

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    public void loadAd(JADNativeLoadListener listener) {
        adstandin.Main.post(() -> {
            if (destroyed) {
                return;
            }
            String slotId = slot == null ? null : slot.getSlotID();
            if (slotId == null || slotId.isEmpty()) {
                listener.onLoadFailure(10001, "slot id is empty");
                return;
            }
            String url = adstandin.Placeholder.imageUrl(slotId);
            dataList = new ArrayList<>(Collections.singletonList(new JADMaterialData() {
                @Override
                public String getTitle() {
                    return "Ad " + slotId;
                }

                @Override
                public String getDescription() {
                    return "Plain ad for slot " + slotId;
                }

                @Override
                public List<String> getImageUrls() {
                    return new ArrayList<>(Collections.singletonList(url));
                }

                @Override
                public String getVideoUrl() {
                    return null;
                }

                @Override
                public int getMediaSpecSetType() {
                    return 10001;
                }
            }));
            listener.onLoadSuccess();
        });
    }

    public List<JADMaterialData> getDataList() {
        return dataList;
    }

    public JADExtra getJADExtra() {
        return new JADExtra(dataList.isEmpty() ? 0 : PLAIN_PRICE);
    }

    public JADVideoReporter getJADVideoReporter() {
        return videoReporter;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews, JADNativeInteractionListener listener) {
        if (container == null || listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(listener::onClick);
                }
            }
        }
        if (closeViews != null) {
            for (View view : closeViews) {
                if (view != null) {
                    view.setOnClickListener(listener::onClose);
                }
            }
        }
        adstandin.Placeholder.onShown(container, () -> {
            if (!destroyed) {
                listener.onExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
