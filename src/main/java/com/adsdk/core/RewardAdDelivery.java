/*
 * Runs on the main thread with a load response. With no ads it sends error 10000 to the loader's
 * listener; otherwise it takes the first ad, sets the slot's consumer price from that ad's ecpm,
 * wraps it in LoadedRewardVideoAd and hands it to the listener.
 */
package com.adsdk.core;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.List;

public final class RewardAdDelivery
  implements Runnable
{
  public final RewardLoadCallback parent;
  public final AdResponse response;

  public RewardAdDelivery(RewardLoadCallback callback, AdResponse paramAdResponse)
  {
    parent = callback;
    response = paramAdResponse;
  }
  
  @Override
  public void run()
  {
    List<AdEventInfo> ads;
    if ((response != null) && (response.ads != null) && 
      (!response.ads.isEmpty())) {
        ads = response.ads;
    } else {
        ads = null;
    }
    if (ads == null)
    {
      com.torvalia.adsdk.lib.interf.Error errorListener = parent.loader.listener;
      if (errorListener != null)
      {
        errorListener.onError(new AdErrorImpl(10000, "没有获取到广告"));
      }
      return;
    }
    // Only the first ad is delivered; any others in the response are ignored.
    AdEventInfo ad = ads.get(0);
    parent.adSlot.setConsumerPrice(ad.ecpm);
    // The cache key is the ad's hashCode as text, and later listener registration and release for
    // this ad use that key.
    String adKey = String.valueOf(ad.hashCode());
    
    LoadedRewardVideoAd loadedAd = new LoadedRewardVideoAd(this, adKey, ad);
    
    // The listener is null after destroy, and the loaded ad is then dropped.
    PtgAdNative.RewardVideoAdListener localRewardVideoAdListener = parent.loader.listener;
    if (localRewardVideoAdListener != null) {
      localRewardVideoAdListener.onRewardVideoAdLoad(loadedAd);
    }
  }
}
