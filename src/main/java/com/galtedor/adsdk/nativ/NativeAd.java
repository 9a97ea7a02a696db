package com.galtedor.adsdk.nativ;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.ext.feed.AdListener2;
import com.galtedor.adsdk.ext.feed.FeedAdItem;
import com.galtedor.adsdk.ext.feed.FeedAdLoader;
import com.galtedor.adsdk.ext.model.AdRequestConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Native (feed) ad request of the Galtedor SDK. The placement is filled from the CSJ network
 * through the ext {@link FeedAdLoader}: the placement id is the CSJ code id.
 * <p>
 * Results: {@link NativeAdListener#onADLoaded} with the ads, {@link NativeAdListener#onNoAD} when
 * nothing passed (ext code 100172), {@link NativeAdListener#onADError} for other failures.
 */
public class NativeAd {

    /** Ext code for "no ad passed". */
    public static final int CODE_NO_AD = 100172;
    /** Ad type of a feed request in the ext layer. */
    public static final int AD_TYPE_FEED = 5;

    private final Context context;
    private final String placeId;
    private final int width;
    private final int height;
    private final int count;
    private final NativeAdListener listener;
    private boolean mute = true;
    private boolean mobileNetworkAutoPlay;
    private FeedAdLoader loader;
    private boolean delivered;

    public NativeAd(Context context, String placeId, int width, int height, int count, NativeAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.width = width;
        this.height = height;
        this.count = count;
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /** Whether video ads start by themselves on a mobile network (otherwise only on wifi). */
    public void setTestMobileNetworkAutoPlay(boolean autoPlay) {
        this.mobileNetworkAutoPlay = autoPlay;
    }

    public boolean isMobileNetworkAutoPlay() {
        return mobileNetworkAutoPlay;
    }

    /** Builds the ext request of this placement. */
    public AdRequestConfig buildRequestConfig() {
        AdRequestConfig config = new AdRequestConfig();
        config.setContext(context);
        config.setAdType(AD_TYPE_FEED);
        config.setAppId(GaltedorSDK.getInstance().getAppId());
        config.setCodeId(placeId);
        config.setSlotId(placeId);
        config.setSourceId("csj");
        config.setChannelId("galtedor");
        config.setAdCount(count);
        config.setWidth(width);
        config.setHeight(height);
        return config;
    }

    /** Starts one load; the listener gets exactly one result. */
    public void loadAd() {
        if (loader != null) {
            loader.release();
        }
        delivered = false;
        loader = new FeedAdLoader();
        loader.loadAd(buildRequestConfig(), new AdListener2() {
            @Override
            public void onADLoaded(List<FeedAdItem> list) {
                if (delivered || listener == null) {
                    return;
                }
                delivered = true;
                List<NativeAdData> ads = new ArrayList<>();
                for (FeedAdItem item : list) {
                    item.setMute(mute);
                    ads.add(item);
                }
                listener.onADLoaded(ads);
            }

            @Override
            public void onADError(int code) {
                // The ext loader may report a dropped ad before the kept ones: the result waits
                // for the end of the load unless nothing at all came back.
                if (delivered || listener == null) {
                    return;
                }
                if (code == CODE_NO_AD) {
                    pendingNoAd();
                } else {
                    delivered = true;
                    listener.onADError(code);
                }
            }
        });
    }

    private void pendingNoAd() {
        // A "no ad" error is final unless a list follows on the same main-thread pass; post it.
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.post(() -> {
            if (!delivered && listener != null) {
                delivered = true;
                listener.onNoAD();
            }
        });
    }

    public void destroy() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeAdData> list);

        void onNoAD();

        void onADError(int code);
    }
}
