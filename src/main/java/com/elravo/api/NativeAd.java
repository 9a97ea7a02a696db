package com.elravo.api;

import android.app.Activity;
import android.view.View;

import com.elravo.adn.ptg.PtgNativeAdn;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.BaseNativeAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdAdapter;
import com.elravo.sdk.business.adn.load.AdnLoadTask;
import com.elravo.sdk.business.engine.AdTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad of the Noah SDK; getAd loads the slot's ads and the listener hears them and their
 * show, clicks and events.
 */
public class NativeAd {

    public interface AdListener {
        void onAdLoaded(List<NativeAd> ads);

        void onAdShown(NativeAd ad);

        void onAdClosed(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdError(AdError error);

        void onDownloadStatusChanged(NativeAd ad, int status);

        void onAdEvent(NativeAd ad, int actionType, Object data);
    }

    public interface DownloadApkInfoCallback {
        void onResult(DownloadApkInfo info);
    }

    private final AdAdapter adapter;
    private final BaseNativeAdn<?> adn;
    private final NativeAdAssets assets;

    NativeAd(AdAdapter adapter, BaseNativeAdn<?> adn) {
        this.adapter = adapter;
        this.adn = adn;
        this.assets = new NativeAdAssets(adapter.getAdInfo(), this);
    }

    public static void getAd(Activity activity, String slotKey, RequestInfo requestInfo, final AdListener listener) {
        if (!NoahSdk.isInitialized()) {
            listener.onAdError(new AdError(-1, "NoahSdk is not initialized"));
            return;
        }
        AdTask task = new AdTask(slotKey, requestInfo);
        final PtgNativeAdn adn = new PtgNativeAdn(NoahSdk.adnConfigFor(slotKey), task);
        adn.setActivity(activity);
        adn.loadAd(new AdnLoadTask<Object>(new AdnLoadTask.Listener<Object>() {
            @Override
            public void onAdLoaded(List<Object> raws) {
                int before = adn.adapters.size();
                adn.createAdapters(raws);
                List<NativeAd> ads = new ArrayList<>();
                for (AdAdapter adapter : adn.adapters.subList(before, adn.adapters.size())) {
                    final NativeAd ad = new NativeAd(adapter, adn);
                    adapter.setEventListener(new AdAdapter.EventListener() {
                        @Override
                        public void onShown(AdAdapter a) {
                            listener.onAdShown(ad);
                        }

                        @Override
                        public void onClicked(AdAdapter a) {
                            listener.onAdClicked(ad);
                        }

                        @Override
                        public void onEvent(AdAdapter a, int type, Object data) {
                            if (type == 10) {
                                listener.onAdClosed(ad);
                            } else {
                                listener.onAdEvent(ad, type, data);
                            }
                        }
                    });
                    ads.add(ad);
                }
                listener.onAdLoaded(ads);
            }

            @Override
            public void onError(AdError error) {
                listener.onAdError(error);
            }
        }));
    }

    public NativeAdAssets getAdAssets() {
        return assets;
    }

    public String getAdId() {
        Object id = adapter.getAdInfo().get(1049);
        return id != null ? id.toString() : adapter.getAdInfo().getString(AdInfo.KEY_AD_ID);
    }

    public double getPrice() {
        return assets.getPrice();
    }

    public boolean isValid() {
        return adn.rawAdMap.containsKey(adapter) && adn.isValid();
    }

    /**
     * The ad's media (its image, or its video player).
     */
    View getMediaView() {
        return adapter instanceof NativeAdAdapter ? ((NativeAdAdapter) adapter).getMediaView() : null;
    }

    /**
     * The native ads of the SDK's network carry no app details, so the callback hears null.
     */
    public void fetchDownloadApkInfo(DownloadApkInfoCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void registerViewForInteraction(NativeAdView adView, List<View> clickViews, List<View> creativeViews) {
        adn.registerViewForInteraction(adapter, adView, clickViews, creativeViews, null);
    }

    public void sendWinNotification(int price) {
        adn.sendWinNotification(adapter, price);
    }

    public void sendLossNotification(int price, int reason) {
        adn.sendLossNotification(adapter, price, reason);
    }

    public void destroy() {
        adn.destroy(adapter);
    }
}
