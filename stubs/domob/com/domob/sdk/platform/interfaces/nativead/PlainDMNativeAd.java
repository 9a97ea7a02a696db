// Stand-in for the Domob ad SDK: the plain native ad made from the code id: one placeholder image, a web-page action
package com.domob.sdk.platform.interfaces.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.domob.sdk.common.code.DMAdBiddingCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlainDMNativeAd implements DMNativeAd, DMFeedMaterial {
    /** The stand-in's bid for every ad (there is no auction server). */
    private static final long PLAIN_BID_PRICE = 100L;
    private final String codeId;
    private Boolean won;
    private boolean destroyed;

    public PlainDMNativeAd(String codeId) {
        this.codeId = codeId;
    }

    @Override
    public DMFeedMaterial getNativeResponse() {
        return destroyed ? null : this;
    }

    @Override
    public long getBidPrice() {
        return PLAIN_BID_PRICE;
    }

    @Override
    public void biddingSuccess(int price) {
        won = true;
    }

    @Override
    public void biddingFailed(int price, DMAdBiddingCode code) {
        won = false;
    }

    @Override
    public void bindAdToView(ViewGroup container, List<View> clickViews, InteractionListener listener) {
        if (container == null || listener == null || destroyed) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdClick());
                }
            }
        }
        adstandin.Placeholder.onShown(container, listener::onAdShow);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public int getMaterialType() {
        return 2;
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return "Ad " + codeId;
    }

    @Override
    public String getDesc() {
        return "Plain ad for code " + codeId;
    }

    @Override
    public String getIconUrl() {
        return adstandin.Placeholder.imageUrl(codeId);
    }

    @Override
    public List<String> getImageUrls() {
        return new ArrayList<>(Collections.singletonList(adstandin.Placeholder.imageUrl(codeId)));
    }
}
