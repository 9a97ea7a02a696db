// Stand-in for the Domob ad SDK: a loaded native ad
package com.domob.sdk.platform.interfaces.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.domob.sdk.common.code.DMAdBiddingCode;

import java.util.List;

public interface DMNativeAd {
    DMFeedMaterial getNativeResponse();

    long getBidPrice();

    void biddingSuccess(int price);

    void biddingFailed(int price, DMAdBiddingCode code);

    /** The ad reports show once the container is on screen, and click when a click view is tapped. */
    void bindAdToView(ViewGroup container, List<View> clickViews, InteractionListener listener);

    void destroy();

    interface InteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
