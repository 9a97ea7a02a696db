package com.elravo.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.elravo.adn.ptg.PtgSplashAdn;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.engine.AdTask;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;

import java.util.List;

/**
 * A splash ad of the Noah SDK; getAd loads it, showSplashAd draws it into the host's container.
 */
public class SplashAd {

    public interface AdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdTimeOver(SplashAd ad);
    }

    private final PtgSplashAdn adn;

    private SplashAd(PtgSplashAdn adn) {
        this.adn = adn;
    }

    public static void getAd(Context context, RequestInfo requestInfo, String slotKey, final AdListener listener) {
        if (!NoahSdk.isInitialized()) {
            listener.onAdError(new AdError(-1, "NoahSdk is not initialized"));
            return;
        }
        final PtgSplashAdn adn = new PtgSplashAdn(NoahSdk.adnConfigFor(slotKey), new AdTask(slotKey, requestInfo));
        if (context instanceof Activity) {
            adn.setActivity((Activity) context);
        }
        final SplashAd splashAd = new SplashAd(adn);
        adn.loadAd(new BaseAdn.LoadRequest<>(new BaseAdn.LoadRequest.LoadListener<PtgSplashAd>() {
            @Override
            public void onAdLoaded(List<PtgSplashAd> ads) {
                adn.processLoadedAds(ads);
                if (adn.adapter != null) {
                    adn.adapter.setEventListener(new AdAdapter.EventListener() {
                        @Override
                        public void onShown(AdAdapter adapter) {
                            listener.onAdShown(splashAd);
                        }

                        @Override
                        public void onClicked(AdAdapter adapter) {
                            listener.onAdClicked(splashAd);
                        }

                        @Override
                        public void onEvent(AdAdapter adapter, int type, Object data) {
                            if (type == 11) {
                                listener.onAdSkip(splashAd);
                            }
                        }
                    });
                }
                listener.onAdLoaded(splashAd);
            }

            @Override
            public void onAdError(AdError error) {
                listener.onAdError(error);
            }
        }));
    }

    public void showSplashAd(ViewGroup container) {
        if (container.getContext() instanceof Activity) {
            adn.setActivity((Activity) container.getContext());
        }
        adn.show(container);
    }

    public boolean isValid() {
        return adn.isReadyForShowImpl();
    }

    public double getPrice() {
        return adn.adapter != null ? adn.adapter.getAdInfo().getDouble(AdInfo.KEY_PRICE) : 0;
    }

    public void sendWinNotification(int price) {
        adn.sendWinNotification(adn.adapter, price);
    }

    public void sendLossNotification(int price, int reason) {
        adn.sendLossNotification(adn.adapter, price, reason);
    }

    public void destroy() {
        adn.destroy();
    }
}
