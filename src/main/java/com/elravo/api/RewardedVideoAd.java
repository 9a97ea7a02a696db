package com.elravo.api;

import android.app.Activity;
import android.content.Context;

import com.elravo.adn.ptg.PtgRewardedVideoAdn;
import com.elravo.sdk.business.ad.AdInfo;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.engine.AdTask;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;

import java.util.List;

/**
 * A reward video of the Noah SDK; getAd loads it, show plays it over the activity it was loaded
 * for.
 */
public class RewardedVideoAd {

    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);
    }

    private final PtgRewardedVideoAdn adn;

    private RewardedVideoAd(PtgRewardedVideoAdn adn) {
        this.adn = adn;
    }

    public static void getAd(Context context, String slotKey, final AdListener listener) {
        if (!NoahSdk.isInitialized()) {
            listener.onAdError(new AdError(-1, "NoahSdk is not initialized"));
            return;
        }
        final PtgRewardedVideoAdn adn = new PtgRewardedVideoAdn(NoahSdk.adnConfigFor(slotKey), new AdTask(slotKey, new RequestInfo()));
        if (context instanceof Activity) {
            adn.setActivity((Activity) context);
        }
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(adn);
        adn.loadAd(new BaseAdn.LoadRequest<>(new BaseAdn.LoadRequest.LoadListener<PtgRewardVideoAd>() {
            @Override
            public void onAdLoaded(List<PtgRewardVideoAd> ads) {
                adn.processLoadedAds(ads);
                if (adn.adapter != null) {
                    adn.adapter.setEventListener(new AdAdapter.EventListener() {
                        @Override
                        public void onShown(AdAdapter adapter) {
                            listener.onAdShown(rewardedVideoAd);
                        }

                        @Override
                        public void onClicked(AdAdapter adapter) {
                            listener.onAdClicked(rewardedVideoAd);
                        }

                        @Override
                        public void onEvent(AdAdapter adapter, int type, Object data) {
                            switch (type) {
                                case 1:
                                    listener.onVideoStart(rewardedVideoAd);
                                    break;
                                case 3:
                                    listener.onRewarded(rewardedVideoAd);
                                    break;
                                case 4:
                                    listener.onVideoEnd(rewardedVideoAd);
                                    break;
                                case 10:
                                    listener.onAdClosed(rewardedVideoAd);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                listener.onAdLoaded(rewardedVideoAd);
            }

            @Override
            public void onAdError(AdError error) {
                listener.onAdError(error);
            }
        }));
    }

    public void show() {
        adn.show();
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
