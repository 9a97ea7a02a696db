// Stand-in for the Baidu mobile ad SDK (mobads): loads native ads (feed and portrait video) and answers through the listener with a plain ad made from the placement and the requested size
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private static final int ERROR_NO_PLACE_ID = 1040001;
    private final Context context;
    private final String placeId;
    private final boolean bidding;
    private final int timeoutMillis;
    private boolean cacheVideoOnlyWifi;
    private int bidFloor;
    private String appSid;

    public BaiduNativeManager(Context context, String placeId, boolean bidding, int timeoutMillis) {
        this.context = context;
        this.placeId = placeId;
        this.bidding = bidding;
        this.timeoutMillis = timeoutMillis;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
        this.cacheVideoOnlyWifi = onlyWifi;
    }

    public void setBidFloor(int floor) {
        this.bidFloor = floor;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadPortraitVideoAd(RequestParameters params, FeedAdListener listener) {
        loadFeedAd(params, listener);
    }

    /** Answers one plain ad of the requested size (a portrait video load is the same plain ad). */
    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        adstandin.Main.post(() -> {
            if (placeId == null || placeId.isEmpty()) {
                listener.onNoAd(ERROR_NO_PLACE_ID, "placement id is empty", null);
                return;
            }
            List<NativeResponse> ads = new ArrayList<>(Collections.singletonList(
                    new XAdNativeResponse(placeId, params == null ? 720 : params.getWidth(), params == null ? 1280 : params.getHeight(), bidFloor)));
            listener.onNativeLoad(ads);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
