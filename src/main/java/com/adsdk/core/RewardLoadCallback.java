/*
 * Receives the result of a reward ad request and moves it to the main thread: successes go to
 * RewardAdDelivery and errors to RewardErrorDelivery, and both keep this callback to reach the
 * slot and the loader.
 */
package com.adsdk.core;

import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;

public final class RewardLoadCallback implements AdLoadCallback {
  public final AdSlot adSlot;
  public final RewardVideoLoader loader;
  
  public RewardLoadCallback(RewardVideoLoader loader, AdSlot adSlot)
  {
    this.loader = loader;
    this.adSlot = adSlot;
  }
  
  private void dispatchAds(AdResponse response)
  {
    // Posts the same delivery as onSuccess, for a caller that already holds an AdResponse.
    ThreadUtils.runOnMain(new RewardAdDelivery(this, response));
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    // The cast throws ClassCastException if anything other than an AdResponse arrives.
    AdResponse response = (AdResponse)paramObject;
    ThreadUtils.runOnMain(new RewardAdDelivery(this, response));
  }
  
  @Override
  public final void onError(AdError paramAdError)
  {
    ThreadUtils.runOnMain(new RewardErrorDelivery(this, paramAdError));
  }
}
