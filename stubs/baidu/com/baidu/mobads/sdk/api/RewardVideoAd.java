// Stand-in for the Baidu mobile ad SDK (mobads): a reward video: the load answers loaded and downloaded (a plain ad made from the placement); shown full screen (over the activity it was made with, else the top one) it reports show, completion and the reward, then click and close as the user does them
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RewardVideoAd {
    private final Context context;
    private final String placeId;
    private final RewardVideoAdListener listener;
    private final boolean useSurfaceView;
    private String appSid;
    private RequestParameters requestParameters;
    private int bidFloor;
    private boolean loaded;

    /** useSurfaceView: how the video would be drawn (the plain ad has no video). */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        adstandin.Activities.watch(context); // follows the screens, to show over the one in front
        this.placeId = placeId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setRequestParameters(RequestParameters params) {
        this.requestParameters = params;
    }

    public void setBidFloor(int floor) {
        this.bidFloor = floor;
    }

    public void load() {
        adstandin.Main.post(() -> {
            if (placeId == null || placeId.isEmpty()) {
                listener.onAdFailed("placement id is empty");
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public String getECPMLevel() {
        return loaded ? XAdNativeResponse.ecpmLevel(bidFloor) : "";
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : null; // gone or none: the one on top
        if (!loaded) {
            adstandin.Main.post(() -> listener.onAdFailed("ad not loaded"));
            return;
        }
        if (!adstandin.Placeholder.showFullScreen(activity, placeId, null, new adstandin.AdEvents() {
            @Override
            public void onShow() {
                listener.onAdShow();
                listener.playCompletion();
                listener.onRewardVerify(true);
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose(1f);
            }
        })) {
            adstandin.Main.post(() -> listener.onAdFailed("no activity to show in"));
        }
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener biddingListener) {
        if (biddingListener != null) {
            adstandin.Main.post(() -> biddingListener.onBiddingResult(true, "", new HashMap<>()));
        }
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener biddingListener) {
        if (biddingListener != null) {
            adstandin.Main.post(() -> biddingListener.onBiddingResult(true, "", new HashMap<>()));
        }
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdSkip(float progress);

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdClose(float progress);
    }
}
