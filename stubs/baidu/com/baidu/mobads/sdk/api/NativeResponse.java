// Stand-in for the Baidu mobile ad SDK (mobads): a loaded native ad
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    MaterialType getMaterialType();

    /** 1 web page, 2 download, 3 deep link. */
    int getAdActionType();

    String getECPMLevel();

    String getTitle();

    String getDesc();

    String getBrandName();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    int getMainPicWidth();

    int getMainPicHeight();

    String getActButtonString();

    String getPublisher();

    String getAppVersion();

    String getAppPackage();

    String getAppPermissionLink();

    String getAppPrivacyLink();

    String getAppFunctionLink();

    long getAppSize();

    /** A click on the container or the click views reports onAdClick, a creative view onAdUnionClick, showing it onADExposed. */
    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void recordImpression(View view);

    View renderFlipPageView();

    View renderCouponFloatView(AdShakeViewListener listener);

    View renderECommerceView(AdShakeViewListener listener);

    View renderShakeView(int width, int height, AdShakeViewListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdShakeViewListener {
        void onDismiss();
    }
}
