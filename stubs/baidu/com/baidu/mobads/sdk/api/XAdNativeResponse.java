// Stand-in for the Baidu mobile ad SDK (mobads): the plain native ad made from a placement: one large placeholder image; its showing and clicks are reported; it has no flip, coupon, e-commerce or shake widgets
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {
    /** The stand-in's eCPM for an ad whose request sets no higher floor (there is no auction server). */
    static final int PLAIN_ECPM = 100;
    private final String placeId;
    private final int bidFloor;
    private final int width;
    private final int height;
    private boolean impressed;

    XAdNativeResponse(String placeId, int width, int height, int bidFloor) {
        this.placeId = placeId;
        this.bidFloor = bidFloor;
        this.width = width;
        this.height = height;
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public String getECPMLevel() {
        return ecpmLevel(bidFloor);
    }

    /** The eCPM level a plain ad bids for a request: the stand-in's eCPM, or the request's floor when that is higher. */
    static String ecpmLevel(int bidFloor) {
        return String.valueOf(Math.max(PLAIN_ECPM, bidFloor));
    }

    @Override
    public String getTitle() {
        return "Ad " + placeId;
    }

    @Override
    public String getDesc() {
        return "Plain ad for placement " + placeId;
    }

    @Override
    public String getBrandName() {
        return "Plain";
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
    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    @Override
    public int getMainPicWidth() {
        return width;
    }

    @Override
    public int getMainPicHeight() {
        return height;
    }

    @Override
    public String getActButtonString() {
        return "View";
    }

    @Override
    public String getPublisher() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getAppPackage() {
        return null;
    }

    @Override
    public String getAppPermissionLink() {
        return null;
    }

    @Override
    public String getAppPrivacyLink() {
        return null;
    }

    @Override
    public String getAppFunctionLink() {
        return null;
    }

    @Override
    public long getAppSize() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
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
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (view != null) {
                    view.setOnClickListener(v -> listener.onAdUnionClick());
                }
            }
        }
        adstandin.Placeholder.onShown(container, () -> {
            impressed = true;
            listener.onADExposed();
        });
    }

    @Override
    public void recordImpression(View view) {
        impressed = true;
    }

    @Override
    public View renderFlipPageView() {
        return null;
    }

    @Override
    public View renderCouponFloatView(AdShakeViewListener listener) {
        return null;
    }

    @Override
    public View renderECommerceView(AdShakeViewListener listener) {
        return null;
    }

    @Override
    public View renderShakeView(int width, int height, AdShakeViewListener listener) {
        return null;
    }

    @Override
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) {
            adstandin.Main.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
        }
    }

    @Override
    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) {
            adstandin.Main.post(() -> listener.onBiddingResult(true, "", new HashMap<>()));
        }
    }
}
