/*
 * Passes a load failure to the loader's listener on the main thread, copying its code and message
 * into a new AdErrorImpl tagged with the consumer name; nothing happens when no listener is set.
 */
package com.adsdk.core;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.AdError;

public final class RewardErrorDelivery
  implements Runnable
{
  public final RewardLoadCallback parent;
  public final AdError error;

  public RewardErrorDelivery(RewardLoadCallback callback, AdError paramAdError)
  {
    parent = callback;
    error = paramAdError;
  }
  
  @Override
  public void run()
  {
    com.torvalia.adsdk.lib.interf.Error listener = parent.loader.listener;
    if (listener != null)
    {
    	AdErrorImpl adErrorImpl = new AdErrorImpl(error.getErrorCode(), error.getMessage());
    	adErrorImpl.consumer = "ptgapi";
      
      listener.onError(adErrorImpl);
    }
  }
}
